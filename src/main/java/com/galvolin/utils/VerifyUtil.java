/*
 * Validates form input against regular expressions. Every check returns null on success, or else a
 * GalvolinString text, with the blank message taking precedence over the format message. The
 * verify methods are what the forms call, and they route to the check methods.
 */
package com.galvolin.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：通过时返回 null，否则返回要提示的文字
 */
public class VerifyUtil {
	/**
	 * Username: a letter, then 3 to 15 letters, digits or underscores, 4 to 16 characters in all.
	 * "a1_b" passes, "1abc" fails.
	 */
	private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,15}$");
	/**
	 * Mobile: 1 followed by ten more digits, 11 digits in all.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	/**
	 * Password: 6 to 20 characters, none of them whitespace.
	 */
	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,20}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Verification code: 4 to 6 digits.
	 */
	private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
	private static final Pattern IDENTITY = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final int[] IDENTITY_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String IDENTITY_CHECK_CODES = "10X98765432";

	public static boolean notEmpty(String text) {
		// Whitespace-only text and the literal text null both count as empty, so "  " and "null"
		// get the blank message.
		return text != null && text.trim().length() > 0 && !text.equals("null");
	}

	private static String check(String text, Pattern pattern, String blankText, String formatText) {
		if (!notEmpty(text)) {
			return blankText;
		}
		// The pattern runs on the untrimmed text, so " abcd" is not blank yet fails the username
		// format.
		return pattern.matcher(text).matches() ? null : formatText;
	}

	public static String checkUsername(String username) {
		return check(username, USERNAME, GalvolinString.username_blank,
				GalvolinString.username_format_incorrect);
	}

	public static String checkName(String name) {
		return checkUsername(name);
	}

	public static String checkMobile(String mobile) {
		return check(mobile, MOBILE, GalvolinString.mobile_blank,
				GalvolinString.mobile_format_incorrect);
	}

	public static String checkPassword(String password) {
		return check(password, PASSWORD, GalvolinString.password_blank,
				GalvolinString.password_format_incorrect);
	}

	public static String checkEmail(String email) {
		return check(email, EMAIL, GalvolinString.email_blank,
				GalvolinString.email_format_incorrect);
	}

	public static String checkVerifyCode(String code) {
		return check(code, VERIFY_CODE, GalvolinString.code_blank,
				GalvolinString.code_format_incorrect);
	}

	/**
	 * Resident ID number: 17 digits and a check character from the weighted sum.
	 */
	public static String checkIdentity(String id) {
		String error = check(id, IDENTITY, GalvolinString.please_enter_id_number,
				GalvolinString.id_card_format_error);
		if (error != null) {
			return error;
		}
		int sum = 0;
		// Each of the first 17 digits is multiplied by its weight and summed. The 17 weights total
		// 100, so an ID of seventeen 1s has sum 100, and 100 % 11 = 1 selects check code 0.
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * IDENTITY_WEIGHTS[i];
		}
		// The check character is upper-cased first, so a final x matches X.
		return Character.toUpperCase(id.charAt(17)) == IDENTITY_CHECK_CODES.charAt(sum % 11) ? null
				: GalvolinString.id_card_format_error;
	}

	/**
	 * An account is a user name or, for phone accounts, a mobile number.
	 */
	public static String verifyUsername(String username) {
		// A valid mobile number is accepted at once, so "13800000000" passes. Otherwise the
		// username rules decide, and any failure reports the username messages.
		return checkMobile(username) == null ? null : checkUsername(username);
	}

	public static String verifyPassword(String password) {
		return checkPassword(password);
	}

	public static String verifyPhoneNumber(String mobile) {
		return checkMobile(mobile);
	}

	/**
	 * An e-mail address, or the SMS verification code that the same field holds on phone stages.
	 */
	public static String verifyEmail(String verifyCodeOrEmail) {
		return verifyCodeOrEmail != null && verifyCodeOrEmail.contains("@") ? checkEmail(verifyCodeOrEmail)
				: checkVerifyCode(verifyCodeOrEmail);
	}

	public static String verifyPasswordMatch(String password, String confirmPassword) {
		// Only the confirmation is tested for blank, so an empty confirmation reports blank before
		// any mismatch. A null password with a filled confirmation reports differ.
		if (!notEmpty(confirmPassword)) {
			return GalvolinString.confirm_password_blank;
		}
		return confirmPassword.equals(password) ? null : GalvolinString.confirm_password_differ;
	}
}
