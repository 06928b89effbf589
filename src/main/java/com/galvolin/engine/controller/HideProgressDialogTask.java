/*
 * Main-thread task that closes the controller's progress dialog if one exists and is showing.
 */
package com.galvolin.engine.controller;

import com.galvolin.utils.Debug;

class HideProgressDialogTask implements Runnable {
	final GalvolinController controller;

	HideProgressDialogTask(GalvolinController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
				controller.progressDialog.dismiss();
			}
		} catch (Exception e) {
			Debug.w(e);
		}
	}
}
