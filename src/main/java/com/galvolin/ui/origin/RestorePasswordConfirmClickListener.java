/*
 * Reads the code and both passwords from the restore stage and runs the stage's three checks in
 * order. Only when all pass does it start a PasswordResetRequest that carries the stage's mobile
 * number, the code and the new password.
 */
package com.galvolin.ui.origin;

import android.view.View;

/**
 * Validates the restore form and sends the reset request only when every check passes.
 */
class RestorePasswordConfirmClickListener implements View.OnClickListener {
    final RestorePasswordStage stage;

    RestorePasswordConfirmClickListener(RestorePasswordStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        // Every value is trimmed first, so surrounding spaces reach neither the checks nor the
        // reset request.
        String code = stage.verifyCodeInput.getText().trim();
        String password = stage.passwordInput.getText().trim();
        String confirmPassword = stage.confirmPasswordInput.getText().trim();
        if(!stage.verifyEmail(code))
        {
            // The first failing check highlights its own field and stops, so only one alert shows
            // at a time.
            stage.verifyCodeInput.showAlert();
            return;
        }
        if(!stage.verifyPassword(password))
        {
            stage.passwordInput.showAlert();
            return;
        }
        if(!stage.verifyPasswordMatch(password, confirmPassword))
        {
            stage.confirmPasswordInput.showAlert();
            return;
        } else
        {
            (new PasswordResetRequest(this, stage.mobile, code, password)).connect();
            return;
        }
    }
}
