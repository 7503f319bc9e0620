/*
 * Lets a list of strings travel through ksoap2 as a KvmSerializable, with each element as one
 * property. The property count is the list size and properties are read by position, so element
 * order is the order the service sees.
 */
package com.braleria.properties;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MessageText extends Vector<String> implements KvmSerializable{
    private static final long serialVersionUID = -1166006770093411055L;

    @Override
    public Object getProperty(int index) {
        return this.get(index);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {

        // Every index gets the same name "string" and the String type, so the index argument has
        // no effect on the result.
        info.name = "string";
        info.type = PropertyInfo.STRING_CLASS;
    }

    @Override
    public void setProperty(int index, Object value) {

        // The index is ignored and each value is appended through toString, so the calls must come
        // in element order; a null value throws NullPointerException.
        this.add(value.toString());
    }

}
