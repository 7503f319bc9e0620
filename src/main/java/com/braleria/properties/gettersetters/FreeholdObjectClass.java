/*
 * Declares an empty class with no fields or methods.
 */
package com.braleria.properties.gettersetters;

public class FreeholdObjectClass {
}
