/*
 * Switches the register stage's password and confirm-password fields together between shown and
 * masked text, driven by the password-visible checkbox.
 */
package com.galvolin.ui.origin;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibleListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterStage stage;

    PasswordVisibleListener(RegisterStage stage) {
        this.stage = stage;
    }

    /* 勾选后明文显示，否则暗文显示 */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The checked branch sets only the visible-password variation, while the unchecked
            // branch combines the text class with the password variation to mask the characters.
            stage.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            stage.confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            stage.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            stage.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
