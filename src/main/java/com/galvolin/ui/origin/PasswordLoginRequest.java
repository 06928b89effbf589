/*
 * Connects the login form to LoginRequest: errors go back to the stage as a message, while success
 * goes to the controller and then closes the stage.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;

/**
 * Password login from the login form.
 */
class PasswordLoginRequest extends LoginRequest
{
	final LoginStage stage;

    PasswordLoginRequest(LoginStage loginstage, String account, String password)
    {
        super(account, password);
        // Kept so the asynchronous callbacks can reach the stage that started the request.
        stage = loginstage;
    }

    @Override
    protected void onError(int errorCode, String message)
    {
        // Only the message text reaches the stage.
        stage.showError(message);
    }

    @Override
    protected void onSuccess(String userName, String mobile, String plainPassword, String userId, String displayName, String loginToken)
    {
        // Report the session first, then finish with false so no UserLoginEvent is sent from here.
        GalvolinController.getInstance().notifyNormalLoginSuccess(userName, mobile, plainPassword, userId, displayName, loginToken);
        stage.finishStage(false);
    }
}
