/*
 * Logs the package name and the SDK version once, when the application reports its start.
 */
package com.galvolin.utils;

import android.app.Application;

/**
 * 应用启动记录
 */
public class AppStartHelper {

	public static void onAppStart(Application app) {
		Debug.i("AppStartHelper", app.getPackageName() + " started, sdk " + PackConfig.sdkVersion);
	}
}
