/*
 * Holds the app's custom message permission name as a compile-time constant.
 */
package com.braleria.properties;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.braleria.properties.permission.C2D_MESSAGE";
    }
}
