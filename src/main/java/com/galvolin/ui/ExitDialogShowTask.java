/*
 * Packs an ExitDialog, the activity to show it over and the callback into a Runnable, so the
 * dialog's show call can be queued and run later.
 */
package com.galvolin.ui;

import android.app.Activity;

/**
 * 显示退出询问窗口
 */
class ExitDialogShowTask implements Runnable {

	final ExitDialog dialog;
	private final Activity activity;
	private final ExitDialog.ExitCallback listener;

	ExitDialogShowTask(final ExitDialog exitDialog,
			final Activity activity,final ExitDialog.ExitCallback listener) {
		dialog = exitDialog;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		dialog.show(activity, listener);		
	}

}
