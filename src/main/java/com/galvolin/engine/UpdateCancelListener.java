/*
 * Treats cancelling the update dialog as failed initialisation, reporting INIT_FAILED through the
 * platform's callback, so declining the update ends initialisation.
 */
package com.galvolin.engine;

import android.content.DialogInterface;

/**
 * 游戏更新框取消事件
 */
class UpdateCancelListener implements DialogInterface.OnCancelListener {
	// 事件发起者
	final UpdateDialogTask updateTask;

	UpdateCancelListener(UpdateDialogTask updateTask) {
		this.updateTask = updateTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		GalvolinPlatform.notifyPlatformInitComplete(updateTask.platform.callback,
				GalvolinPlatform.PlatformInitCompleteCallback.INIT_FAILED);
	}
}
