/*
 * Runs on the main thread as the second step of showing the progress dialog. It checks whether a
 * close arrived first and, if so, resets the state instead of building the dialog.
 */
package com.galvolin.engine.controller;

import android.content.Context;

/**
 * Builds the progress dialog on the main thread, unless it was closed before it could appear.
 */
class PrepareProgressDialogTask implements Runnable {
	final GalvolinController controller;
	private final Context context;
	private final String text;

	PrepareProgressDialogTask(GalvolinController controller, Context context, String text) {
		this.controller = controller;
		this.context = context;
		this.text = text;
	}

	@Override
	public void run() {
		// A close request that arrived while this task was queued resets the state to 0 and skips
		// building, so no dialog appears.
		if (controller.progressDismissed) {
			controller.progressState = 0;
			return;
		}
		// The dialog is created before progressText is used, because this call is what sets
		// progressText up.
		controller.createProgressDialog(context);
		controller.progressText.setText(text);
		controller.showProgressDialogOnMain();
	}
}
