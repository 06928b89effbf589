/*
 * Asks for an identifying code for one mobile number on behalf of the click listener that started
 * it. The listener's stage is where any failure message ends up.
 */
package com.galvolin.ui.origin;

import com.galvolin.network.GetIdentifyCodeRequest;

class RegisterCodeRequest extends GetIdentifyCodeRequest {

	final GetValidateCodeClickListener owner;

	RegisterCodeRequest(GetValidateCodeClickListener owner, String mobile) {
		super(mobile);
		this.owner = owner;
	}

	@Override
	protected void onSuccess() {

	}

	@Override
	protected void onFailure(int code, String message) {
		// Failures only show the server's message on the owner's stage. Success needs no action
		// here.
		owner.stage.showError(message);
	}

}
