/*
 * Shows a centered short toast on the main thread. It creates the controller's shared Toast from
 * the application context on first use, and later calls only update its text and show it again.
 */
package com.galvolin.engine.controller;

import android.view.Gravity;
import android.widget.Toast;

class ShowToastTask implements Runnable
{
	private final String message;
	final GalvolinController controller;
	ShowToastTask(GalvolinController controller, String message){
		this.controller = controller;
		this.message = message;
	}
	
	@Override
	public void run() {
		if (controller.toast == null){
			controller.toast = Toast.makeText(GalvolinController.getApplicationContext(), message,
				Toast.LENGTH_SHORT);
			controller.toast.setGravity(Gravity.CENTER, 0, 0);
		}
		controller.toast.setDuration(Toast.LENGTH_SHORT);
		controller.toast.setText(message);
		controller.toast.show();
	}
	
}
