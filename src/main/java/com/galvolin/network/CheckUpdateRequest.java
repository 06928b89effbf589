/*
 * Builds a check-update call that carries the installed package's version name and version code,
 * read from the package manager at construction. It binds a CheckUpdateCallback that forwards the
 * reply to the abstract onLatest, onSuccess or onFailure that a subclass supplies.
 */
package com.galvolin.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

public abstract class CheckUpdateRequest extends GalvolinRequest {
	public CheckUpdateRequest() {
		setRequestAddress(NetworkUtil.getServerUrl()+"/api/server/check_update");
		String packageName = GalvolinController.getApplicationContext().getPackageName();
		PackageInfo packageInfo = null;
		try {
			packageInfo = GalvolinController.getApplicationContext().getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Debug.w(e);
		}
		addParam("version_name", packageInfo.versionName);
		// versionCode is sent as decimal text, e.g. 12 becomes "12".
		addParam("version_code", packageInfo.versionCode+"");
		setResponse(new CheckUpdateCallback(this));
	}
	
	protected abstract void onSuccess(JSONObject data);
	
	protected abstract void onLatest();
	
	protected abstract void onFailure(int code, String message);

}
