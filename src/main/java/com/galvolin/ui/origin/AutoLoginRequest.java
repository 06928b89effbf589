/*
 * Logs in with the credentials held by the register-success stage. Success is reported to the
 * controller and then finishes that stage, and an error shows the server message on it.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;

class AutoLoginRequest extends com.galvolin.network.LoginRequest {
    final RegisterSuccessLoginListener listener;

    AutoLoginRequest(RegisterSuccessLoginListener listener, String account, String password) {
        super(account, password);

        this.listener = listener;
    }

    @Override
    protected void onSuccess(String userName, String mobile, String plainPassword, String userId, String displayName, String loginToken) {
        // Passes an empty string in place of userName to the controller.
        GalvolinController.getInstance().notifyNormalLoginSuccess("", mobile, plainPassword, userId, displayName, loginToken);

        // Passes false to finishStage, while back on the register-success stage passes true.
        listener.stage.finishStage(false);
    }

    @Override
    protected void onError(int errorCode, String message) {
        listener.stage.showError(message);
    }
}
