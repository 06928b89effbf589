package com.galvolin.ui.origin;

import android.view.View;

/**
 * Checks the number, restarts the countdown, then sends the code request.
 */
class GetValidateCodeClickListener implements View.OnClickListener {
    final RegisterByPhoneNumberStage stage;

    GetValidateCodeClickListener(RegisterByPhoneNumberStage registerbyphonenumberstage) {
        stage = registerbyphonenumberstage;
    }

    @Override
    public void onClick(View view)
    {
        String s = stage.phoneNumberInput.getText().trim();
        if(!stage.verifyPhoneNumber(s))
        {
            stage.phoneNumberInput.showAlert();
        } else
        {
            // Cancel before start so each accepted click restarts the full 120 s; the first tick
            // disables the button.
            stage.codeTimer.cancel();
            stage.codeTimer.start();
            (new RegisterCodeRequest(this, s)).connect();
        }
    }
}
