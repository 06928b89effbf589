package com.galvolin.ui.origin;

import android.view.View;

/**
 * Validates the restore form and sends the reset request only when every check passes.
 */
class RestorePasswordConfirmClickListener implements View.OnClickListener {
    final RestorePasswordStage stage;

    RestorePasswordConfirmClickListener(RestorePasswordStage restorepasswordstage) {
        stage = restorepasswordstage;
    }

    @Override
    public void onClick(View view)
    {
        String code = stage.verifyCodeInput.getText().trim().toString();
        String s = stage.passwordInput.getText().trim().toString();
        String s1 = stage.confirmPasswordInput.getText().trim().toString();
        if(!stage.verifyEmail(code))
        {
            // The first failing check highlights its own field and stops, so only one alert shows
            // at a time.
            stage.verifyCodeInput.showAlert();
            return;
        }
        if(!stage.verifyPassword(s))
        {
            stage.passwordInput.showAlert();
            return;
        }
        if(!stage.verifyPasswordMatch(s, s1))
        {
            stage.confirmPasswordInput.showAlert();
            return;
        } else
        {
            (new PasswordResetRequest(this, stage.mobile, code, s)).connect();
            return;
        }
    }
}
