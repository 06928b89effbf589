package com.galvolin.ui.origin;

import com.galvolin.network.PwdResetMobileRequest;

/**
 * Reset request whose success chains straight into a login.
 */
class PasswordResetRequest extends PwdResetMobileRequest
{
    final RestorePasswordConfirmClickListener parent;

    PasswordResetRequest(RestorePasswordConfirmClickListener registerconfirmclicklistener, String mobile, String code, String password)
    {
        super(mobile, code, password);
        parent = registerconfirmclicklistener;
    }

    @Override
    protected void onFailure(int i, String s)
    {
        parent.stage.showError(s);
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
