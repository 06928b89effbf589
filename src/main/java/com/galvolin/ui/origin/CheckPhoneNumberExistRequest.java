package com.galvolin.ui.origin;

import com.galvolin.network.ExistsUserRequest;
import com.galvolin.utils.Debug;

/**
 * Existence check for the forgot-password flow. An existing user leads to the code request; a free
 * name is treated as an error.
 */
class CheckPhoneNumberExistRequest extends ExistsUserRequest
{

	private final String phoneNumber;
    final CheckPhoneNumberClickListener parent;

    CheckPhoneNumberExistRequest(CheckPhoneNumberClickListener checkphonenumberclicklistener, String s, String s1, String s2)
    {
        super(s, s1);
        parent = checkphonenumberclicklistener;
        // Kept so the follow-up code request can use it.
        phoneNumber = s2;
    }

    @Override
    protected void onError(int i, String s)
    {
        Debug.w("CheckPhoneNumberExistStage", (new StringBuilder("onVerifyFailed ")).append(i).append(" , ").append(s).toString());
        parent.stage.showError(s);
    }

    /**
     * Success here means the name is still free, so no account exists to restore.
     */
    @Override
    protected void onSuccess(String s, String s1)
    {
        Debug.w("CheckPhoneNumberExistStage", (new StringBuilder("onCanRigister ")).append(s).append(" , ").append(s1).toString());
        parent.stage.showError(parent.stage.phoneNotExistMessage);
    }

    /**
     * The number is passed twice: once as the code target and once to forward to the restore
     * stage.
     */
    @Override
    protected void onUserExists()
    {
        (new PhoneNumberVerifiedRequest(this, phoneNumber, phoneNumber)).connect();
    }
}
