/*
 * Loads the push manager class by reflection, but only when PackConfig.xingeConfig is at least 1.
 * registerPush, getToken and setTag are then forwarded to its static methods. Without init, or
 * with the class absent, every call does nothing, and getToken returns null.
 */
package com.galvolin.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 信鸽推送：与 BuglyHelper 一样通过反射调用，未接入推送库或关闭时不做任何事
 */
public class XGHelper implements NotProguard {
	static Class<?> XGPushManager;

	public static void init(Application app) {
		try {
			if (PackConfig.xingeConfig >= 1) {
				XGPushManager = Class.forName("com.tencent.android.tpush.XGPushManager");
				Log.e("GaveGameSDK", "GaveGameSDK init XG");
			} else {
				Log.e("GaveGameSDK", "GaveGameSDK close XG");
			}
		} catch (Exception e) {
			// A class that cannot be found ends here as a warning and leaves XGPushManager null,
			// so later calls do nothing.
			Log.w(XGHelper.class.getName(), e.toString());
		}
	}

	private static Object invoke(String name, Class<?>[] types, Object[] args) {
		try {
			if (XGPushManager != null) {
				// getDeclaredMethod needs the exact parameter types and finds only methods
				// declared on that class itself.
				Method method = XGPushManager.getDeclaredMethod(name, types);
				// The Class object is passed as the receiver. For a static method the receiver is
				// ignored.
				return method.invoke(XGPushManager, args);
			}
		} catch (Exception e) {
			Log.w(XGHelper.class.getName(), e.toString());
		}
		return null;
	}

	public static void registerPush(Context context) {
		invoke("registerPush", new Class[] { Context.class }, new Object[] { context });
	}

	public static String getToken(Context context) {
		return (String) invoke("getToken", new Class[] { Context.class }, new Object[] { context });
	}

	public static void setTag(Context context, String tag) {
		invoke("setTag", new Class[] { Context.class, String.class }, new Object[] { context, tag });
	}
}
