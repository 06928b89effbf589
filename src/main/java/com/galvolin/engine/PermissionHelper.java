/*
 * Checks the permissions listed in SdkConfig.requiredPermissions on Android 6.0 and later, asks
 * the user through the Activity for any not held, and reports the outcome through the shared
 * static permissionCallback; below 6.0 it reports granted at once. collectMissingPermissions fills
 * the static missingPermissions list that requestMissingPermissions then reads, so the two must
 * run in that order. After a report, on non-third-party platforms the overlay settings screen is
 * opened, but only once, because isFirstStart clears its stored flag on its first call.
 */
package com.galvolin.engine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.galvolin.engine.controller.SdkConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import java.util.ArrayList;

public class PermissionHelper {

	/**
	 * Shared by every static method here; set it before checkPermissions, since on Android below
	 * 6.0 it is called without a null check.
	 */
	public static PermissionCallback permissionCallback;

	/**
	 * Filled by collectMissingPermissions and read by requestMissingPermissions; it only holds the
	 * result of the latest check.
	 */
	protected static ArrayList<String> missingPermissions = new ArrayList<String>();

	/*
	 * 请求权限的回调处理
	 * 
	 * @param requestCode
	 * 
	 * @param permissions
	 * 
	 * @param grantResults
	 */
	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults, Context context) {
		// Every result must be granted; an empty grantResults array (an interrupted request) counts
		// as denied. requestCode is not checked.
		boolean result = grantResults.length > 0;
		// Once any entry is not granted, result stays false; for example [GRANTED, DENIED,
		// GRANTED] ends as false.
		for (int i = 0; i < grantResults.length; ++i) {
			if (result && grantResults[i] == PackageManager.PERMISSION_GRANTED)
				result = true;
			else
				result = false;
		}
		if (permissionCallback != null) {
			if (result) {
				permissionCallback.onPermissionGranted();
			} else {
				permissionCallback.onPermissionDenied();
			}
			// 非第三方平台且首次启动时申请悬浮窗权限
			if (!GalvolinController.getInstance().isThirdPlatform() && isFirstStart(context))
				requestOverlayPermission(context);
		}
	}

	/**
	 * 权限检查
	 * 
	 * @param context
	 */
	public static void checkPermissions(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkDangerousPermissions = collectMissingPermissions(context);
			Debug.i("Permission", "checkDangerousPermissions = "
					+ checkDangerousPermissions);
			// collectMissingPermissions returns only 1 or 2: a return of 2 leads to a request, and
			// a return of 1 reaches default.
			switch (checkDangerousPermissions) {
			// 缺少权限时返回2，此时请求缺少的权限
			case 2:
			case PackageManager.PERMISSION_GRANTED:
				// The user's answer arrives later through the Activity's
				// onRequestPermissionsResult, so no callback is fired here.
				requestMissingPermissions(1000, context); // 调用请求权限api
				break;
			// 权限都已允许，就执行主流程
			default:
				if (permissionCallback != null) {
					permissionCallback.onPermissionGranted();
					// 非第三方平台且首次启动时申请悬浮窗权限
					if (!GalvolinController.getInstance().isThirdPlatform()
							&& isFirstStart(context))
						requestOverlayPermission(context);
				}
				break;
			}
		} else {
			// Below 6.0, dangerous permissions are granted at install time, so no check or request
			// is made.
			permissionCallback.onPermissionGranted();
		}
	}

	/**
	 * 检查权限
	 * 
	 * @return 缺少权限时返回2，否则返回1
	 */
	@SuppressLint("NewApi")
	private static int collectMissingPermissions(Context context) {
		// Clearing first stops permissions from an earlier check from being requested again.
		missingPermissions.clear();
		for (String permission : SdkConfig.requiredPermissions) {
			// checkSelfPermission needs API 23, which is why this method is only reached from the
			// 6.0 branch.
			if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
				missingPermissions.add(permission);
			}
		}
		return (missingPermissions == null || missingPermissions.size() == 0) ? 1
				: 2;
	}

	/**
	 * 请求缺少权限
	 * 
	 * @param requestCode
	 * @param context
	 */
	@SuppressLint("NewApi")
	private static void requestMissingPermissions(int requestCode,
			Context context) {
		((Activity) context).requestPermissions(
				missingPermissions.toArray(new String[missingPermissions.size()]),
				requestCode);
	}

	/*
	 * 申请悬浮窗权限
	 * 
	 * @param context
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void requestOverlayPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0以上版本
			try {
				// Only an Activity can start the settings screen for a result, and it is opened
				// only when the app cannot yet draw overlays.
				if (context instanceof Activity
						&& !Settings.canDrawOverlays(context)) {
					Intent intent = new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
					// The package: URI opens the overlay setting for this app directly instead of
					// the full app list; the result returns with request code 1001.
					intent.setData(Uri.parse("package:"
							+ context.getPackageName()));
					((Activity) context).startActivityForResult(intent, 1001);
				}
			} catch (Exception e) {
				// Any failure, such as no activity handling the settings intent, is logged and
				// otherwise ignored.
				Debug.w("PermissionHelper", "requestExtraPermissions");
				Debug.w(e);
			}
		}
	}

	/*
	 * 判断是否首次启动
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static boolean isFirstStart(Context context) {
		boolean firstStart = false;
		try {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("FirstStart", Context.MODE_PRIVATE);
			// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
			Boolean isFirstIn = sharedPreferences.getBoolean("FIRST", true);
			// A missing key reads as true, and it is then written as false, so only the first call
			// after install or after clearing app data returns true.
			if (isFirstIn) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// 存入数据
				editor.putBoolean("FIRST", false);
				// 提交修改
				editor.commit();
				firstStart = true;
			}
		} catch (Exception e) {
			// On any exception the method returns false, so the overlay request is skipped.
			Debug.w("PermissionHelper", "isFirstStart");
			Debug.w(e);
		}
		return firstStart;
	}
}
