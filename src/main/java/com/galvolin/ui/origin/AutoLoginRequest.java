package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;

class AutoLoginRequest extends com.galvolin.network.LoginRequest {
    final RegisterSuccessLoginListener listener;

    AutoLoginRequest(RegisterSuccessLoginListener listener, String email, String password) {
        super(email, password);

        this.listener = listener;
    }

    @Override
    protected void onSuccess(String gguid, String avatar, String usernameOne, String session, String expires, String goldCoinAmount) {
        // Passes an empty string in place of gguid to the controller.
        GalvolinController.getInstance().notifyNormalLoginSuccess("", avatar, usernameOne, session, expires, goldCoinAmount);

        listener.stage.finishStage(false);
    }

    @Override
    protected void onError(int statusCode, String message) {
        // Failure leaves this stage open and shows the message.
        listener.stage.showError(message);
    }
}
