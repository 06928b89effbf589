/*
 * Passes PermissionHelper results to SystemInfo: both grant and denial call generateDeviceID with
 * the stored context, since that method falls back to empty phone identifiers when access is
 * refused. On denial it also shows a long toast.
 */
package com.galvolin.engine.controller;

import android.content.Context;
import android.widget.Toast;

import com.galvolin.engine.PermissionCallback;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

class SystemInfoPermissionCallback implements PermissionCallback{

	final SystemInfo info;
	private final Context context;
	
	SystemInfoPermissionCallback(SystemInfo systemInfo, Context applicationContext) {
		this.info = systemInfo;
		this.context = applicationContext;
	}

	@Override
	public void onPermissionGranted() {
		Debug.i(SystemInfo.class.getSimpleName(), "PermissionCheckSuccess");
		this.info.generateDeviceID(context);
	}

	@Override
	public void onPermissionDenied() {
		Debug.w(SystemInfo.class.getSimpleName(), "PermissionCheckFailed");
		info.generateDeviceID(context);
		Toast.makeText(context, GalvolinString.permission_check_failed, Toast.LENGTH_LONG).show();
	}

}
