package com.galvolin.ui.origin;

import android.widget.CompoundButton;

/**
 * Toggles both password fields between shown and masked text; both always change together so they
 * stay in the same mode.
 */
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
            // 0x90 is InputType's visible-password variation.
            stage.passwordInput.setInputType(0x90);
            stage.confirmPasswordInput.setInputType(0x90);
            return;
        } else
        {
            // 0x81 is the text class plus the password variation, which masks the characters.
            stage.passwordInput.setInputType(0x81);
            stage.confirmPasswordInput.setInputType(0x81);
            return;
        }
    }
}
