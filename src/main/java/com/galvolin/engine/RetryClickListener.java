/*
 * Pressing retry on the failed version-check dialog runs the platform's version check again,
 * passing true to checkVersion.
 */
package com.galvolin.engine;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	// 事件发起者
	final RetryDialogTask retryTask;

	RetryClickListener(RetryDialogTask retryDialogTask) {
		this.retryTask = retryDialogTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		retryTask.platform.checkVersion(true);
	}
}
