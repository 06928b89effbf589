/*
 * Marks the progress dialog as shown, state 2. It closes the dialog at once if a close was
 * requested while it was opening.
 */
package com.galvolin.engine.controller;

import android.content.DialogInterface;

/**
 * The dialog is up: state 2, or straight away closed if a close came while it was opening.
 */
class ProgressDialogShowListener implements DialogInterface.OnShowListener {
	final GalvolinController controller;

	ProgressDialogShowListener(GalvolinController controller) {
		this.controller = controller;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		controller.progressState = 2;
		// Covers a close request that came after PrepareProgressDialogTask had run but before the
		// window appeared.
		if (controller.progressDismissed) {
			controller.hideProgressDialogOnMain();
		}
	}
}
