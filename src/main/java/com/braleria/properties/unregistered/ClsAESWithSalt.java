/*
 * Offers two pairs of string encryption helpers using AES in CBC mode with PKCS5 padding,
 * producing and accepting Base64 text. Encrypt and Decrypt derive a 128-bit key from a fixed
 * password and salt with PBKDF2 on every call and use a fixed IV. Encrypt1 and Decrypt1 use a
 * fixed key string, padded or cut to 16 bytes, as both key and IV.
 */
package com.braleria.properties.unregistered;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class ClsAESWithSalt {
	private static String PASSWORD = "PBKDF2_PASSWORD_PLACEHOLDER";
	private static String SALT = "PBKDF2_SALT_PLACEHOLDER";
	private static String IV = "abcdefghijklmnop";

	public static String Encrypt(String plainText) throws Exception {
		byte[] clean = getBytes(plainText);
		// Encrypt.
		byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(clean);
		// Store or send encoded.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	public static String Decrypt(String encrypted64) throws Exception {
		// Base64.decode accepts the line breaks that Base64.DEFAULT inserts when encoding.
		byte[] encrypted = Base64.decode(getBytes(encrypted64),Base64.DEFAULT);
		// Decrypt.
		byte[] cleartext = getCipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
		// Uses the platform default charset while encryption used UTF-8; on Android the default is
		// UTF-8, so these match.
		return new String(cleartext);

	}

	private static String getString(byte[] bytes) throws UnsupportedEncodingException {
		return new String(bytes, "UTF-8");
	}

	private static byte[] getBytes(String str) throws UnsupportedEncodingException {
		return str.getBytes("UTF-8");
	}

	private static Key generateKey() throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		char[] chars = PASSWORD.toCharArray();
		byte[] bytes = getBytes(SALT);
		// One iteration producing 128 bits yields a 16-byte key, which selects AES-128.
		PBEKeySpec spec = new PBEKeySpec(chars, bytes , 1, 128);
		SecretKey key = factory.generateSecret(spec);
		byte[] bs = key.getEncoded();
		return new SecretKeySpec(bs, "AES");
	}

	private static Cipher getCipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The IV string is 16 ASCII characters, which UTF-8 encodes to the 16 bytes AES in CBC
		// mode requires.
		byte[] iv = getBytes(IV);
		cipher.init(mode, generateKey(), new IvParameterSpec(iv));
		return cipher;
	}

	// Only the first 16 bytes are used as the AES key and IV
	private static final String key = "AES_KEY_PLACEHOLDER";

	public static String Encrypt1(String text) throws Exception {
		Cipher cipher;
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// keyb starts zero-filled, so a 10-byte key string gives 10 key bytes and 6 zeros, while a
		// 20-byte string is cut to its first 16.
		byte[] keyb = new byte[16];
		byte[] temp = key.getBytes("UTF-8");
		int len = temp.length;
		if (len > keyb.length) len = keyb.length;
		System.arraycopy(temp, 0, keyb, 0, len);
		SecretKeySpec keySpec = new SecretKeySpec(keyb, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(keyb);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
		byte[] results = cipher.doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(results, Base64.DEFAULT);
	}

	public static String Decrypt1(String text) throws Exception {
		Cipher cipher;
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] keyb = new byte[16];
		byte[] temp = key.getBytes("UTF-8");
		int len = temp.length;
		if (len > keyb.length) len = keyb.length;
		System.arraycopy(temp, 0, keyb, 0, len);
		SecretKeySpec keySpec = new SecretKeySpec(keyb, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(keyb);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
		byte[] results = Base64.decode(text, Base64.DEFAULT);
		byte[] output = cipher.doFinal(results);
		return new String(output, "UTF-8");
	}
}
