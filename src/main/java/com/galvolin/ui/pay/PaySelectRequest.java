/*
 * Fetches the payment selection page for PayActivity. On success it hands the page and URL to
 * PaySelectResultRunnable through the controller's post2MainThread. On failure it logs the error
 * and reports result 1, leaving the screen open.
 */
package com.galvolin.ui.pay;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.SelectPayRequest;
import com.galvolin.utils.Debug;

class PaySelectRequest extends SelectPayRequest {

	final PayActivity activity;
	private final String url;

	PaySelectRequest(PayActivity activity, String userId, String orderId, String url) {
		super(userId, orderId);
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected void onSuccess(String page) {
		GalvolinController.getInstance().post2MainThread(
				new PaySelectResultRunnable(this, url, page));
	}

	@Override
	protected void onFailure(int errorCode, String errorString) {
		Debug.w("PayActivity", "onSelectFailed errorCode = " + errorCode + " , errorMessage = "
				+ errorString);
		activity.dispatchPayResult(1, "", "");
	}
}
