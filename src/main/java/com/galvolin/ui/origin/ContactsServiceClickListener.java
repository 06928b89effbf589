/*
 * When clicked, shows a toast of the stage's customer-service label string through the controller.
 */
package com.galvolin.ui.origin;

import android.view.View;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.R;

/**
 * "Contact customer service": no contact target exists, so only the label is toasted.
 */
class ContactsServiceClickListener implements View.OnClickListener {
    final CheckPhoneStage stage;

    ContactsServiceClickListener(CheckPhoneStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View view) {
        // getString is resolved through the stage, using the resource id from
        // com.galvolin.utils.R.
        GalvolinController.getInstance().showToast(stage.getString(R.string.gg_contacts_customer_service));
    }
}
