/*
 * Confirm click for phone registration. It trims and checks the phone, password and code inputs,
 * disables the button, and starts a PhoneRegisterRequest. PhoneRegisterLoginRequest later reaches
 * the stage through that request's clickListener.
 */
package com.galvolin.ui.origin;

import android.view.View;

class PhoneRegisterClickListener implements View.OnClickListener {
    /**
     * The requests read this through clickListener.stage to re-enable the button and report
     * results.
     */
    final RegisterByPhoneNumberStage stage;

    PhoneRegisterClickListener(RegisterByPhoneNumberStage stage) {
        this.stage = stage;
    }

    /* 登录 */
    @Override
    public void onClick(View v) {
        // Inputs are trimmed; the checks run in order, and the first failure alerts its field and
        // stops.
        String phoneNumString = stage.phoneNumberInput.getText().trim();
        String password = stage.passwordInput.getText().trim();
        String verifyCodeOrEmail = stage.codeInput.getText().trim();

        if (!stage.verifyPhoneNumber(phoneNumString)) {
            stage.phoneNumberInput.showAlert();
        } else if (!stage.verifyPassword(password)) {
            stage.passwordInput.showAlert();
        } else if (!stage.verifyEmail(verifyCodeOrEmail)) {
            stage.codeInput.showAlert();
        } else {
            // Not clickable while the request runs; both request callbacks make it clickable again.
            RegisterByPhoneNumberStage.updateConfirmClickable(stage, false);

            // Arguments go phone, then code, then password, which differs from the order the
            // inputs were read.
            new PhoneRegisterRequest(this, phoneNumString, verifyCodeOrEmail, password).connect();
        }
    }
}
