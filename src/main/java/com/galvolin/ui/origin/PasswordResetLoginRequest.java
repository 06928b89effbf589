package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;

/**
 * Login that follows a successful reset; it reports the session and closes the activity.
 */
class PasswordResetLoginRequest extends LoginRequest
{
	final PasswordResetRequest parent;

    PasswordResetLoginRequest(PasswordResetRequest registerrequest2, String s, String s1)
    {
        super(s, s1);
        parent = registerrequest2;
    }

    @Override
    protected void onError(int i, String s)
    {
        parent.parent.stage.showError(s);
    }

    @Override
    protected void onSuccess(String s, String s1, String s2, String s3, String s4, String s5)
    {
        // Notify the controller before finishStage, which finishes the activity.
        GalvolinController.getInstance().notifyNormalLoginSuccess(s, s1, s2, s3, s4, s5);
        // false: no UserLoginEvent is dispatched from here.
        parent.parent.stage.finishStage(false);
    }
}
