/*
 * Click handler for the phone check stage: it trims the phone input and marks the field with an
 * alert if validation fails, otherwise it starts an existence request for that number.
 */
package com.galvolin.ui.origin;

import android.view.View;

class CheckPhoneNumberClickListener implements View.OnClickListener {
    final CheckPhoneStage stage;

    CheckPhoneNumberClickListener(CheckPhoneStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view)
    {
        String phoneNumber = stage.phoneInput.getText().trim();
        if(!stage.verifyPhoneNumber(phoneNumber))
            stage.phoneInput.showAlert();
        else
            (new CheckPhoneNumberExistRequest(this, "0", phoneNumber, phoneNumber)).connect();
    }
}
