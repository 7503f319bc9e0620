package com.braleria.properties;

/** Standard Base64 (line breaks allowed), through android.util.Base64. */
public class Base64 {

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
