/*
 * Guest registration request started by LoginStage.guestLogin. Errors go to the stage's showError.
 * On success the controller is told about the guest account, and the stage finishes with false, so
 * no cancel event is dispatched.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.GuestRegisterRequest;

class GuestLoginRequest extends GuestRegisterRequest
{
	final LoginStage stage;

    GuestLoginRequest(LoginStage loginStage)
    {
        super();
        stage = loginStage;
    }

    @Override
    protected void onError(int errorCode, String message)
    {
        stage.showError(message);
    }

    @Override
    protected void onSuccess(String userId, String loginToken, String displayName)
    {
        GalvolinController.getInstance().notifyGuestLoginSuccess(userId, loginToken, displayName);
        stage.finishStage(false);
    }
}
