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

        this.request = request;
    }

    @Override
    protected void onSuccess(String gguid, String avatar, String appPlayerId, String session, String expires, String goldCoinAmount) {
        // The controller is told of the login before the stage is finished.
        GalvolinController.getInstance().notifyNormalLoginSuccess(gguid, avatar, appPlayerId, session, expires, goldCoinAmount);
        RegisterByPhoneNumberStage.updateConfirmClickable(request.clickListener.stage, true);
        request.clickListener.stage.finishStage(false);
    }

    @Override
    protected void onError(int statusCode, String message) {
        RegisterByPhoneNumberStage.updateConfirmClickable(request.clickListener.stage, true);
        request.clickListener.stage.showError(message);
    }
}
