/*
 * Treats cancelling the version-check retry dialog as giving up, and reports INIT_FAILED through
 * the platform's initialisation callback that the task holds.
 */
package com.galvolin.engine;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnCancelListener {
	// 事件发起者
	final RetryDialogTask retryTask;

	RetryCancelListener(RetryDialogTask retryDialogTask) {
		this.retryTask = retryDialogTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		GalvolinPlatform.notifyPlatformInitComplete(retryTask.platform.callback,
				GalvolinPlatform.PlatformInitCompleteCallback.INIT_FAILED);
	}
}
