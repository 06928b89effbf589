/*
 * Anti-addiction query run after identity verification. Each outcome is dispatched as an
 * IdentityEvent: 1 for failed, 0 for passed and 2 for error, which IdentityHandler maps to its
 * callbacks.
 */
package com.galvolin.ui;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.IdentityEvent;
import com.galvolin.network.AntiAddictionQueryRequest;

class IdentityAntiAddictionRequest extends AntiAddictionQueryRequest {

    final IdentityVerifyRequest request;

    IdentityAntiAddictionRequest(IdentityVerifyRequest identityVerifyRequest) {
        this.request = identityVerifyRequest;
    }

	@Override
	protected void onQueryFailed(int code, String reason) {
		// Unlike the other two outcomes, this one leaves the activity open.
		GalvolinController.getInstance().getEventManager()
		.dispatchEvent(new IdentityEvent(1));
	}

	@Override
	protected void onQueryPassed() {
		GalvolinController.getInstance().getEventManager()
		.dispatchEvent(new IdentityEvent(0));
		// Finishes only after the event has been dispatched.
		request.submitListener.activity.finish();

	}

	@Override
	protected void onQueryError(int code, String msg) {
		GalvolinController.getInstance().getEventManager()
		.dispatchEvent(new IdentityEvent(2));
		request.submitListener.activity.finish();
	}
}
