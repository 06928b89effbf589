/*
 * Click handler that asks the hosting OriginalLoginActivity to show the account register stage,
 * casting the stage's activity to that type.
 */
package com.galvolin.ui.origin;

import android.view.View;

class OpenRegisterClickListener implements View.OnClickListener {
    final RegisterByPhoneNumberStage stage;

    OpenRegisterClickListener(RegisterByPhoneNumberStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View v) {
        ((OriginalLoginActivity) stage.getActivity()).showRegisterStage();
    }
}
