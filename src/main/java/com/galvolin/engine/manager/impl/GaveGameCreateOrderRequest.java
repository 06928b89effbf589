package com.galvolin.engine.manager.impl;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.CreateOrderRequest;

import org.json.JSONObject;

/**
 * The order is created from paymentRequest, while the pay screen and tracking use paymentRequest2.
 */
class GaveGameCreateOrderRequest extends CreateOrderRequest {
	private final PaymentManager.PaymentRequest paymentRequest2;
	final GaveGamePaymentManagerImpl manager;

	GaveGameCreateOrderRequest(GaveGamePaymentManagerImpl manager,
			String userId, PaymentManager.PaymentRequest paymentRequest, PaymentManager.PaymentRequest paymentRequest2) {
		super(userId, paymentRequest);
		this.manager = manager;
		this.paymentRequest2 = paymentRequest2;
	}

	@Override
	protected void onCreateOrderSuccess(String orderId, JSONObject json) {
		// Opens the pay screen first, then records a CREATE_ORDER event.
		manager.toGaveGamePaymentActivity(paymentRequest2, orderId);


		GalvolinController.getInstance().getTrackManager()
				.trackEvent(new TrackManager.TrackEvent("CREATE_ORDER")
						.setExtraParams("orderId", orderId)
						.setExtraParams("amount", paymentRequest2.getAmount() + "")
						.setExtraParams("productId", paymentRequest2.getProductId())
						.setExtraParams("currency", paymentRequest2.getCurrency())
						.setExtraParams("gameCoinAmount", paymentRequest2.getGameCoinAmount() + "")
						.setExtraParams("paymentType", "galvolin"));
	}

	@Override
	protected void onCreateOrderFailed(int errorCode, String errorMsg) {
		// Each failure notifies the manager exactly once. -16 reports an unavailable token instead
		// of a pay failure.
		switch (errorCode) {
		case -124:// show the server's message to the user
			GalvolinController.getInstance().showToast(errorMsg);
			manager.notifyPayFailed();
			break;
		case -16:// user token no longer valid
			manager.notifyUserTokenUnavailable();
			break;
		default:
			manager.notifyPayFailed();
			break;
		}

	}
}
