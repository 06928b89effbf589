/*
 * Connects the exit dialog's buttons to the platform: confirming reports a successful exit, and
 * cancelling reports that the exit was called off.
 */
package com.galvolin.engine;

import com.galvolin.ui.ExitDialog;

/**
 * 平台退出监听
 * 
 */
class PlatformExitListener implements ExitDialog.ExitCallback {
	// 事件发起者
	final GalvolinPlatform platform;

	PlatformExitListener(GalvolinPlatform galvolinPlatform) {
		this.platform = galvolinPlatform;
	}

	@Override
	public void onConfirm() {
		platform.notifyExitSuccess();
	}

	@Override
	public void onCancel() {
		platform.notifyCancelExit();
	}
};
