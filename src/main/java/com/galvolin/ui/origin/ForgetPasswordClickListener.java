/*
 * Click handler on the login stage's forget-password button, which has the host
 * OriginalLoginActivity show the phone check stage.
 */
package com.galvolin.ui.origin;

import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginStage stage;

    ForgetPasswordClickListener(LoginStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        ((OriginalLoginActivity)stage.getActivity()).showCheckPhoneStage();
    }
}
