/*
 * Tests whether a string is a dotted-quad IPv4 address with four parts 0–255 and no leading zeros;
 * null gives false.
 */
package com.galvolin.utils;

import java.util.regex.Pattern;

public class AddressUtils {
	private static final Pattern IPV4 = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

	public static boolean isIPv4Address(String address) {
		return address != null && IPV4.matcher(address).matches();
	}
}
