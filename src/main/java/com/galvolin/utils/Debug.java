/*
 * Static wrappers over android.util.Log. The forms without a tag use the GalvolinSDK tag, and
 * every String message goes through String.valueOf.
 */
package com.galvolin.utils;

import android.util.Log;

/**
 * SDK 日志输出
 */
public class Debug implements NotProguard {
	static final String TAG = "GalvolinSDK";

	public static void d(String msg) {
		// String.valueOf writes a null message as the text null instead of passing null to Log.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void w(Throwable e) {
		// The throwable form of w logs only the stack trace. The throwable forms of e pass an
		// empty message to get the same output at error level.
		Log.w(TAG, e);
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, "", e);
	}

	public static void e(String tag, Throwable e) {
		Log.e(tag, "", e);
	}
}
