/*
 * Delegates to EncryptUtil.encryptString, so the two always return the same text for the same
 * input.
 */
package com.galvolin.utils;

/**
 * 密码及设备标识编码：UTF-8 文本的 MD5，小写十六进制
 */
public class PasswordEncoder {

	public static String encode(String text) {
		return EncryptUtil.encryptString(text);
	}
}
