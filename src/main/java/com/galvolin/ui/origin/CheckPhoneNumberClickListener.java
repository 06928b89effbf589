package com.galvolin.ui.origin;

import android.view.View;

/**
 * Validates the number and checks whether an account exists for it.
 */
class CheckPhoneNumberClickListener implements View.OnClickListener {
    final CheckPhoneStage stage;

    CheckPhoneNumberClickListener(CheckPhoneStage checkphonestage) {
        stage = checkphonestage;
    }

    @Override
    public void onClick(View view)
    {
        String s = stage.phoneInput.getText().trim().toString();
        if(!stage.verifyPhoneNumber(s))
            stage.phoneInput.showAlert();
        else
            (new CheckPhoneNumberExistRequest(this, "0", s, s)).connect();
    }
}
