/*
 * Login run with the mobile and password that a finished reset returns. It reaches the stage
 * through parent.parent, the reset request's confirm click listener.
 */
package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.LoginRequest;

/**
 * Login that follows a successful reset; it reports the session and closes the activity.
 */
class PasswordResetLoginRequest extends LoginRequest
{
	final PasswordResetRequest parent;

    PasswordResetLoginRequest(PasswordResetRequest resetRequest, String account, String password)
    {
        super(account, password);
        // Keeps the reset request, which is the only route back to the stage.
        parent = resetRequest;
    }

    @Override
    protected void onError(int errorCode, String message)
    {
        // Errors show on the same stage the reset was started from.
        parent.parent.stage.showError(message);
    }

    @Override
    protected void onSuccess(String userName, String mobile, String plainPassword, String userId, String displayName, String loginToken)
    {
        // Notify the controller before finishStage, which finishes the activity.
        GalvolinController.getInstance().notifyNormalLoginSuccess(userName, mobile, plainPassword, userId, displayName, loginToken);
        // false: no UserLoginEvent is dispatched from here.
        parent.parent.stage.finishStage(false);
    }
}
