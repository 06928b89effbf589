/*
 * Reset call made from the restore-password confirm listener; on failure it shows the message on
 * that listener's stage.
 */
package com.galvolin.ui.origin;

import com.galvolin.network.PwdResetMobileRequest;

/**
 * Reset request whose success chains straight into a login.
 */
class PasswordResetRequest extends PwdResetMobileRequest
{
    final RestorePasswordConfirmClickListener parent;

    PasswordResetRequest(RestorePasswordConfirmClickListener confirmClickListener, String mobile, String code, String password)
    {
        super(mobile, code, password);
        // Kept for its stage, which both this request and the follow-up login use.
        parent = confirmClickListener;
    }

    @Override
    protected void onFailure(int code, String message)
    {
        // A failed reset ends the chain; no login is attempted.
        parent.stage.showError(message);
    }

    /**
     * The two values returned by the reset become the login request's arguments.
     */
    @Override
    protected void onSuccess(String mobile, String password)
    {
        (new PasswordResetLoginRequest(this, mobile, password)).connect();
    }
}
