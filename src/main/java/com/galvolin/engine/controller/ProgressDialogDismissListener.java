/*
 * Resets the controller's progress state to 0 whenever the progress dialog is dismissed, by any
 * path.
 */
package com.galvolin.engine.controller;

import android.content.DialogInterface;

class ProgressDialogDismissListener implements DialogInterface.OnDismissListener {
	final GalvolinController controller;

	ProgressDialogDismissListener(GalvolinController controller) {
		this.controller = controller;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		controller.progressState = 0;
	}
}
