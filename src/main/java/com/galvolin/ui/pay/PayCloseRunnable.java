/*
 * Runs on the UI thread when the page calls closeDialog: it reports result 5 with an empty order
 * and message, then finishes the screen.
 */
package com.galvolin.ui.pay;

class PayCloseRunnable implements Runnable {

	final PayActivity activity;

	PayCloseRunnable(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dispatchPayResult(5, "", "");
		activity.finish();
	}
}
