/*
 * Keeps the register button enabled only while the user-agreement checkbox is checked, and
 * disables it as soon as the box is unchecked.
 */
package com.galvolin.ui.origin;

import android.widget.CompoundButton;

class RegisterProtocolListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterStage stage;

    RegisterProtocolListener(RegisterStage stage) {
        this.stage = stage;
    }

    /* 监听用户协议是否有勾上 */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        stage.registerButton.setEnabled(isChecked);
    }
}
