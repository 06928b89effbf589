/*
 * Click handler on the login stage's fast registration button; the cast requires the stage to be
 * hosted by OriginalLoginActivity.
 */
package com.galvolin.ui.origin;

import android.view.View;

/**
 * Switches the host activity through showRegisterByPhoneNumberStage.
 */
class FastRegistrationClickListener implements View.OnClickListener {
    final LoginStage stage;

    FastRegistrationClickListener(LoginStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        ((OriginalLoginActivity)stage.getActivity()).showRegisterByPhoneNumberStage();
    }
}
