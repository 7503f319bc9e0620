/*
 * Returns the lowercase hex MD5 digest of a string's UTF-8 bytes, or null for null input.
 */
package com.braleria.properties.payments;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class MD5ConvertionClass {

    public static String md5(String param) {
        if (param == null) {
            return null;
        }

        String hashValue = null;
        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] paramBytes = param.getBytes(StandardCharsets.UTF_8);
            digest.update(paramBytes, 0, paramBytes.length);
            byte[] byteArrayVal = digest.digest();
            // encodeHex gives two lowercase hex characters per byte, so the 16-byte digest always
            // becomes a 32-character string.
            hashValue = new String(Hex.encodeHex(byteArrayVal));

        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the stack trace is printed and null is returned, the same as
            // for null input.
            e.printStackTrace();
        }

        return hashValue;
    }

}
