/*
 * Click handler on the login button that calls LoginStage.attemptLogin to validate the fields and
 * send them.
 */
package com.galvolin.ui.origin;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginStage stage;

    LoginButtonClickListener(LoginStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        stage.attemptLogin();
    }
}
