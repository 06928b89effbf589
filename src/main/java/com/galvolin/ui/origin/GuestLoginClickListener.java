/*
 * Click handler on the login stage's guest button that calls LoginStage.guestLogin.
 */
package com.galvolin.ui.origin;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {
    final LoginStage stage;

    GuestLoginClickListener(LoginStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        stage.guestLogin();
    }
}
