/*
 * Opens a dialog on the stage's activity showing the agreement text resource, with a single
 * confirm button whose null listener simply lets the dialog close.
 */
package com.galvolin.ui.origin;

import android.app.AlertDialog;
import android.view.View;

import com.galvolin.utils.R;

/**
 * Shows the user agreement. No agreement text exists, so the dialog shows only its label.
 */
class ProtocolClickListener implements View.OnClickListener {
    final RegisterStage stage;

    ProtocolClickListener(RegisterStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(stage.getActivity()).setMessage(R.string.gg_protocol)
                .setPositiveButton(R.string.gg_dialog_confirm, null).show();
    }
}
