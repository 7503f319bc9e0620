/*
 * Keeps one string in a single shared instance, so one class can store a value that another class
 * reads later.
 */
package com.braleria.properties.gettersetters;

//this class is singleton class holding a shared string.
public class GetterSetter {
    private String mString;
    private static GetterSetter instance = null;

    private GetterSetter() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static GetterSetter getInstance() {
        if (instance == null) {
            instance = new GetterSetter();

        }
        return instance;
    }

    public String getString() {
        return this.mString;
    }

    public void setString(String string) {
        this.mString = string;
    }
}
