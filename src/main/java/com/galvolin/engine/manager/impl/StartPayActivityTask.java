/*
 * Opens the pay screen for one created order, passing the active user's id, the order id and the
 * current screen orientation as extras.
 */
package com.galvolin.engine.manager.impl;

import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.ui.pay.PayActivity;
import com.galvolin.utils.Debug;

class StartPayActivityTask implements Runnable {

	final GaveGamePaymentManagerImpl manager;
	private final String orderId;
	
	
	
	 StartPayActivityTask(GaveGamePaymentManagerImpl manager,
			String orderId) {
		super();
		this.manager = manager;
		this.orderId = orderId;
	}



	@Override
	public void run() {
		Intent it = new Intent(manager.getActivityContext(), PayActivity.class);
		it.putExtra(
				"userId",
				GalvolinController.getInstance().getUserSession()
						.getActiveUser().getUserId());
		it.putExtra("orderId", orderId);
		it.putExtra("screen_orientation", GalvolinController.getInstance()
				.getScreenOrientation());
		// The intent is built outside the try block, so only an exception from startActivity is
		// logged and reported to the manager as a failed payment.
		try {
			manager.getActivityContext().startActivity(it);
		} catch (Exception e) {
			Debug.w("GalvolinPayManager",
					"toGaveGamePaymentActivity failed.");
			Debug.w(e);
			manager.notifyPayFailed();
		}
	}

}
