package com.braleria.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A map that keeps every value put for a key, in order. */
public class DuplicateHashMap extends HashMap<String, List<String>> {

    /** Appends value to the key's list and returns that list. */
    public List<String> put(String key, String value) {
        List<String> list = get(key);
        if (list == null) {
            list = new ArrayList<>();
            super.put(key, list);
        }
        list.add(value);
        return list;
    }
}
