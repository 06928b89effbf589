/*
 * Click handler for the register stage's get-code button: an invalid trimmed phone number gets an
 * alert, otherwise the countdown restarts and a RegisterCodeRequest is sent.
 */
package com.galvolin.ui.origin;

import android.view.View;

class GetValidateCodeClickListener implements View.OnClickListener {
    final RegisterByPhoneNumberStage stage;

    GetValidateCodeClickListener(RegisterByPhoneNumberStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        String phoneNumber = stage.phoneNumberInput.getText().trim();
        if(!stage.verifyPhoneNumber(phoneNumber))
        {
            stage.phoneNumberInput.showAlert();
        } else
        {
            // Cancelling before start resets any running countdown, so it starts again from its
            // full length.
            stage.codeTimer.cancel();
            stage.codeTimer.start();
            (new RegisterCodeRequest(this, phoneNumber)).connect();
        }
    }
}
