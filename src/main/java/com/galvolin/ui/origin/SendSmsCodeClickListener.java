/*
 * Click handler on the restore-password stage's send button: it restarts the static
 * verifyCodeTimer from its full length and requests a code for the stage's mobile number.
 */
package com.galvolin.ui.origin;

import android.view.View;

class SendSmsCodeClickListener implements View.OnClickListener {
    final RestorePasswordStage stage;

    SendSmsCodeClickListener(RestorePasswordStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        RestorePasswordStage.verifyCodeTimer.cancel();
        RestorePasswordStage.verifyCodeTimer.start();
        (new SendSmsCodeRequest(this, stage.mobile)).connect();
    }
}
