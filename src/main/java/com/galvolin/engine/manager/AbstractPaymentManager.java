/*
 * Base class for payment managers. requestPay remembers the calling activity, registers the
 * caller's handler on the event manager, then hands the request to doPay in the subclass.
 * Subclasses report the outcome through the notify methods. Each one turns its outcome into a
 * PaymentEvent result code and dispatches it to every registered handler.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PaymentEvent;
import com.galvolin.event.handler.PaymentHandler;
import com.galvolin.manager.PaymentManager;

import java.lang.ref.SoftReference;

public abstract class AbstractPaymentManager implements PaymentManager {

	/**
	 * A soft reference, so holding the paying activity does not keep it from being collected;
	 * getActivityContext covers the cleared case.
	 */
	protected SoftReference<Activity> activityRef;

	public Activity getActivityContext() {
		if (activityRef == null || activityRef.get() == null) {
			// Falls back to the controller's context, which must then be an Activity or this cast
			// throws.
			return (Activity) GalvolinController.getInstance().getContext();
		}
		return activityRef.get();
	}

	@Override
	public void requestPay(Activity activity, PaymentManager.PaymentRequest request, PaymentHandler handler) {
		// Set before doPay so that a subclass calling getActivityContext during doPay gets this
		// activity.
		activityRef = new SoftReference<Activity>(activity);
		if (handler != null) {
			// EventManagerImpl replaces a registered handler of the same class, so repeated
			// payments with one handler class report once.
			GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
		}
		doPay(request);
	}

	protected abstract void doPay(PaymentManager.PaymentRequest request);

	@Override
	public abstract void notifyActivityPayResult(int resultType, String orderId, String productId);

	private void dispatch(int result, String orderId, String productId) {
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new PaymentEvent(result, orderId, productId));
	}

	protected void notifyPaySuccess(String orderId, String productId) {
		dispatch(PaymentEvent.SUCCESS, orderId, productId);
	}

	/**
	 * Outcomes other than success carry no order or product id.
	 */
	public void notifyPayFailed() {
		dispatch(PaymentEvent.FAILED, null, null);
	}

	public void notifyUserTokenUnavailable() {
		dispatch(PaymentEvent.TOKEN_UNAVAILABLE, null, null);
	}

	protected void notifyPayProcessing() {
		dispatch(PaymentEvent.PROCESSING, null, null);
	}

	protected void notifyCancelPay() {
		dispatch(PaymentEvent.USER_CANCEL, null, null);
	}
}
