// Stand-in for ksoap2's org.ksoap2.serialization.PropertyInfo: the description a KvmSerializable
// fills in for one of its properties.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class<?> STRING_CLASS = String.class;

    public String name;
    public Object type;
}
