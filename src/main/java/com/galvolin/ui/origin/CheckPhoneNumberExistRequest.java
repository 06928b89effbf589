/*
 * Existence check for a phone number in the restore-password flow, reporting to the stage through
 * the click listener that started it. A server error shows its message. onSuccess is taken to mean
 * the number has no account and shows the stage's phoneNotExistMessage. onUserExists goes on to a
 * PhoneNumberVerifiedRequest for the same number.
 */
package com.galvolin.ui.origin;

import com.galvolin.network.ExistsUserRequest;
import com.galvolin.utils.Debug;

class CheckPhoneNumberExistRequest extends ExistsUserRequest
{

	private final String phoneNumber;
    final CheckPhoneNumberClickListener parent;

    CheckPhoneNumberExistRequest(CheckPhoneNumberClickListener clickListener, String username, String mobile, String phoneNumber)
    {
        super(username, mobile);
        parent = clickListener;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onError(int errorCode, String message)
    {
        Debug.w("CheckPhoneNumberExistStage", "onVerifyFailed " + errorCode + " , " + message);
        parent.stage.showError(message);
    }

    @Override
    protected void onSuccess(String username, String mobile)
    {
        Debug.w("CheckPhoneNumberExistStage", "onCanRigister " + username + " , " + mobile);
        parent.stage.showError(parent.stage.phoneNotExistMessage);
    }

    @Override
    protected void onUserExists()
    {
        (new PhoneNumberVerifiedRequest(this, phoneNumber, phoneNumber)).connect();
    }
}
