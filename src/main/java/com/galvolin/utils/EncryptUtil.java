/*
 * Hashes text with MD5 into lowercase hex and encrypts text with AES under a fixed key. Both
 * encode the text as UTF-8, and both turn any failure into IllegalStateException, including the
 * NullPointerException from null text.
 */
package com.galvolin.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名与加密
 */
public class EncryptUtil {
	/** AES key shared with the SDK's server, which decrypts the request body with it. */
	private static final byte[] AES_KEY = "Gv2xD5zV7zOr0HjV".getBytes(StandardCharsets.UTF_8);

	/**
	 * MD5 of the UTF-8 text, as lowercase hex.
	 */
	public static String encryptString(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff widens the signed byte to 0–255, so %02x prints two digits: byte -1
				// gives ff, not ffffffff.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * AES (ECB, PKCS5 padding) of the UTF-8 text.
	 */
	public static byte[] nativeAES(String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
			// PKCS5 padding always adds 1 to 16 bytes, so 16 bytes of text encrypt to 32 and 15
			// bytes to 16.
			return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
