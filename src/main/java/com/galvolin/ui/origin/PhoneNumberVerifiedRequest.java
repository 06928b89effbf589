/*
 * Code request sent after CheckPhoneNumberExistRequest finds the number registered, reaching the
 * stage through two parent links. A failure shows the server message there. Success passes the
 * number to the restore-password stage in a Bundle under the key mobile.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;

import com.galvolin.network.GetIdentifyCodeRequest;

class PhoneNumberVerifiedRequest extends GetIdentifyCodeRequest
{
	final CheckPhoneNumberExistRequest parent;
	private final String phoneNumber;

    PhoneNumberVerifiedRequest(CheckPhoneNumberExistRequest existRequest, String mobile, String phoneNumber)
    {
        super(mobile);
        parent = existRequest;
        this.phoneNumber = phoneNumber;
    }

    @Override
    protected void onFailure(int code, String message)
    {
        parent.parent.stage.showError(message);
    }

    @Override
    protected void onSuccess()
    {
        Bundle bundle = new Bundle();
        bundle.putString("mobile", phoneNumber);
        ((OriginalLoginActivity)parent.parent.stage.getActivity()).showRestorePasswordStage(bundle);
    }
}
