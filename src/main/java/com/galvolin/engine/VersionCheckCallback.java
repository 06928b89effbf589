/*
 * Handles the three outcomes of the update request started by VersionCheckThread. New-version data
 * goes to the platform's newVersion, an up-to-date result reports SUCCESS to the init callback,
 * and a failure passes its code and message to checkFailed.
 */
package com.galvolin.engine;

import com.galvolin.network.CheckUpdateRequest;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

class VersionCheckCallback extends CheckUpdateRequest {
	// 事件发起者
	final VersionCheckThread versionThread;

	VersionCheckCallback(VersionCheckThread versionCheckThread) {
		this.versionThread = versionCheckThread;
	}

	/**
	 * 版本更新
	 * 
	 * @param data
	 */
	@Override
	protected void onSuccess(JSONObject data) {
		Debug.d("onNewVersion : " + data);
		versionThread.platform.newVersion(data);
	}

	/**
	 * 当前为最新版本
	 */
	@Override
	protected void onLatest() {
		Debug.i("onLastestVersion");
		// When the version is already current, initialisation finishes at once with SUCCESS and no
		// dialog is shown.
		GalvolinPlatform.notifyPlatformInitComplete(versionThread.platform.callback,
				GalvolinPlatform.PlatformInitCompleteCallback.SUCCESS);
	}

	/**
	 * 连接失败
	 */
	@Override
	protected void onFailure(int code, String message) {
		Debug.d("onCheckVersionFailed : " + code);
		versionThread.platform.checkFailed(code, message);
	}
}
