/*
 * Base for payment listeners. Its private @Handle method switches on a PaymentEvent's result to
 * pick one of six abstract callbacks, so subclasses implement those callbacks and never deal with
 * dispatch.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.PaymentEvent;

public abstract class PaymentHandler implements EventHandler {

	@Handle(PaymentEvent.class)
	private void onPayment(PaymentEvent event) {
		// Only success passes on the whole event, which gives access to the order and product ids;
		// a result outside the six constants calls nothing.
		switch (event.getResult()) {
		case PaymentEvent.SUCCESS:
			onPaymentSuccess(event);
			break;
		case PaymentEvent.FAILED:
			onPaymentFailed();
			break;
		case PaymentEvent.TOKEN_UNAVAILABLE:
			onUserTokenUnavailable();
			break;
		case PaymentEvent.SERVER_ERROR:
			onServerError();
			break;
		case PaymentEvent.PROCESSING:
			onPaymentProcessing();
			break;
		case PaymentEvent.USER_CANCEL:
			onUserCancel();
			break;
		}
	}

	protected abstract void onPaymentSuccess(PaymentEvent paymentEvent);

	protected abstract void onUserCancel();

	protected abstract void onPaymentFailed();

	protected abstract void onUserTokenUnavailable();

	protected abstract void onServerError();

	protected abstract void onPaymentProcessing();
}
