/*
 * Validates the register form and, when every check passes, sends the registration with this
 * listener so that the reply can reach the stage.
 */
package com.galvolin.ui.origin;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final RegisterStage stage;

    RegisterClickListener(RegisterStage stage) {
        this.stage = stage;
    }

    /* 注册按钮 */
    @Override
    public void onClick(View v) {
        // All three values are trimmed, so leading and trailing spaces are neither checked nor
        // sent.
        String username = stage.usernameInput.getText().trim();
        String password = stage.passwordInput.getText().trim();
        String confirmPassword = stage.confirmPasswordInput.getText().trim();

        // Checks run in this order and stop at the first failure, marking only that field with its
        // alert.
        if (!stage.verifyUsername(username)) {
            stage.usernameInput.showAlert();
        } else if (!stage.verifyPassword(password)) {
            stage.passwordInput.showAlert();
        } else if (!stage.verifyPasswordMatch(password, confirmPassword)) {
            stage.confirmPasswordInput.showAlert();
        } else {
            new AccountRegisterRequest(this, username, password).connect();
        }
    }
}
