/*
 * Sends an order-creation request and reacts to the server's answer. On success it opens the
 * payment screen for the new order id and records a CREATE_ORDER tracking event. On failure it
 * maps the error code to one of three outcomes: a toast plus a pay-failed notice, a
 * token-unavailable notice, or a plain pay-failed notice.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.PaymentManager;
import com.galvolin.manager.TrackManager;
import com.galvolin.network.CreateOrderRequest;

import org.json.JSONObject;

/**
 * The order is created from paymentRequest, while the pay screen and tracking use payScreenRequest.
 */
class GaveGameCreateOrderRequest extends CreateOrderRequest {
	private final PaymentManager.PaymentRequest payScreenRequest;
	final GaveGamePaymentManagerImpl manager;

	GaveGameCreateOrderRequest(GaveGamePaymentManagerImpl manager,
			String paymentType, PaymentManager.PaymentRequest paymentRequest, PaymentManager.PaymentRequest payScreenRequest) {
		super(paymentType, paymentRequest);
		this.manager = manager;
		this.payScreenRequest = payScreenRequest;
	}

	@Override
	protected void onCreateOrderSuccess(String orderId, JSONObject json) {
		manager.toGaveGamePaymentActivity(payScreenRequest, orderId);


		// Numbers become text by appending an empty string. paymentType is fixed to galvolin
		// whatever type was given to the constructor.
		GalvolinController.getInstance().getTrackManager()
				.trackEvent(new TrackManager.TrackEvent("CREATE_ORDER")
						.setExtraParams("orderId", orderId)
						.setExtraParams("amount", payScreenRequest.getAmount() + "")
						.setExtraParams("productId", payScreenRequest.getProductId())
						.setExtraParams("currency", payScreenRequest.getCurrency())
						.setExtraParams("gameCoinAmount", payScreenRequest.getGameCoinAmount() + "")
						.setExtraParams("paymentType", "galvolin"));
	}

	@Override
	protected void onCreateOrderFailed(int errorCode, String errorMsg) {
		switch (errorCode) {
		case -124:// show the server's message to the user
			GalvolinController.getInstance().showToast(errorMsg);
			manager.notifyPayFailed();
			break;
		case -16:// user token no longer valid
			manager.notifyUserTokenUnavailable();
			break;
		// Every other code, including unknown ones, ends as a plain pay failure.
		default:
			manager.notifyPayFailed();
			break;
		}

	}
}
