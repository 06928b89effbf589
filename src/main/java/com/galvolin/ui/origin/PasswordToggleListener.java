/*
 * Checkbox listener on the restore-password stage that shows or masks both password fields:
 * checked sets the visible-password variation, unchecked sets the text class plus the password
 * variation.
 */
package com.galvolin.ui.origin;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
    final RestorePasswordStage stage;

    PasswordToggleListener(RestorePasswordStage stage) {
        this.stage = stage;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked)
        {
            // Both fields always get the same type, so the password and its confirmation are shown
            // or hidden together.
            stage.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            stage.confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            return;
        } else
        {
            // The text class plus the password variation masks the characters.
            stage.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            stage.confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            return;
        }
    }
}
