package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;

/**
 * Password login from the login form.
 */
class PasswordLoginRequest extends LoginRequest
{
	final LoginStage stage;

    PasswordLoginRequest(LoginStage loginstage, String s, String s1)
    {
        super(s, s1);
        stage = loginstage;
    }

    @Override
    protected void onError(int i, String s)
    {
        stage.showError(s);
    }

    @Override
    protected void onSuccess(String s, String s1, String s2, String s3, String s4, String s5)
    {
        // Report the session first, then finish with false so no UserLoginEvent is sent from here.
        GalvolinController.getInstance().notifyNormalLoginSuccess(s, s1, s2, s3, s4, s5);
        stage.finishStage(false);
    }
}
