/*
 * Runs on the main thread to show the controller's prepared progress dialog. It keeps
 * progressState at 1 while showing and resets it to 0 when the dialog is missing or show throws.
 */
package com.galvolin.engine.controller;

import com.galvolin.utils.Debug;

class ShowProgressDialogTask implements Runnable{

	final GalvolinController controller;
	ShowProgressDialogTask(GalvolinController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			controller.progressState = 1;
			if (controller.progressDialog != null) controller.progressDialog.show();
  			else controller.progressState = 0;
		} catch (Exception e) {
			Debug.w("Show ProgressDialog throw Exception : " );
			Debug.w(e);
			controller.progressState = 0;
		}
	}

}
