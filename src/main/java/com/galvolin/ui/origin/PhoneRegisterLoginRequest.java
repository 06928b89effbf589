/*
 * Logs in with credentials from a phone registration and reaches the stage through
 * request.clickListener.stage.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;

/**
 * Second step of phone registration: resets the confirm button either way, and only success
 * finishes the stage.
 */
class PhoneRegisterLoginRequest extends com.galvolin.network.LoginRequest {
    final PhoneRegisterRequest request;

    PhoneRegisterLoginRequest(PhoneRegisterRequest request, String username, String password) {
        super(username, password);

        // Held for its clickListener, the route back to the stage.
        this.request = request;
    }

    @Override
    protected void onSuccess(String userName, String mobile, String plainPassword, String userId, String displayName, String loginToken) {
        // The controller is told of the login before the stage is finished.
        GalvolinController.getInstance().notifyNormalLoginSuccess(userName, mobile, plainPassword, userId, displayName, loginToken);
        // Re-enabled before finishing, undoing the disable made when the confirm click started the
        // chain.
        RegisterByPhoneNumberStage.updateConfirmClickable(request.clickListener.stage, true);
        request.clickListener.stage.finishStage(false);
    }

    @Override
    protected void onError(int errorCode, String message) {
        // Re-enabled first, so the user can correct the input and submit again after the error
        // appears.
        RegisterByPhoneNumberStage.updateConfirmClickable(request.clickListener.stage, true);
        request.clickListener.stage.showError(message);
    }
}
