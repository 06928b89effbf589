package com.galvolin.ui.origin;

import com.galvolin.network.PwdResetMobileRequest;

/**
 * Reset request whose success chains straight into a login.
 */
class PasswordResetRequest extends PwdResetMobileRequest
{
    final RestorePasswordConfirmClickListener parent;

    PasswordResetRequest(RestorePasswordConfirmClickListener registerconfirmclicklistener, String s, String s1, String s2)
    {
        super(s, s1, s2);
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
    protected void onSuccess(String s, String s1)
    {
        (new PasswordResetLoginRequest(this, s, s1)).connect();
    }
}
