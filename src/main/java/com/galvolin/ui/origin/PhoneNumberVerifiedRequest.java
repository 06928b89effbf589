package com.galvolin.ui.origin;

import android.os.Bundle;

import com.galvolin.network.GetIdentifyCodeRequest;

/**
 * Sends the restore code, then opens the restore stage with the number.
 */
class PhoneNumberVerifiedRequest extends GetIdentifyCodeRequest
{
	final CheckPhoneNumberExistRequest parent;
	private final String phoneNumber;

    PhoneNumberVerifiedRequest(CheckPhoneNumberExistRequest checkphonenumberexistrequest, String s, String s1)
    {
        super(s);
        parent = checkphonenumberexistrequest;
        phoneNumber = s1;
    }

    @Override
    protected void onFailure(int i, String s)
    {
        parent.parent.stage.showError(s);
    }

    @Override
    protected void onSuccess()
    {
        Bundle bundle = new Bundle();
        // The restore stage reads the number under the "mobile" key.
        bundle.putString("mobile", phoneNumber);
        ((OriginalLoginActivity)parent.parent.stage.getActivity()).showRestorePasswordStage(bundle);
    }
}
