/*
 * Click handler that logs in through AutoLoginRequest with the username and password held by the
 * register-success stage.
 */
package com.galvolin.ui.origin;

import android.view.View;

class RegisterSuccessLoginListener implements View.OnClickListener {
    final RegisterSuccessStage stage;

    RegisterSuccessLoginListener(RegisterSuccessStage stage) {
        this.stage = stage;
    }

    /* 注册成功后点击登录 */
    @Override
    public void onClick(View v) {
        new AutoLoginRequest(this, stage.username, stage.password).connect();
    }
}
