/*
 * Shows a confirm/cancel exit dialog and reports the choice through ExitCallback. exit hands
 * ExitDialogShowTask to runOnUiThread, so it can be called from any thread; show builds the dialog
 * and must run on the UI thread.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.galvolin.utils.NotProguard;
import com.galvolin.utils.GalvolinString;

public class ExitDialog implements NotProguard {

    public interface ExitCallback {

        void onConfirm();

        void onCancel();
    }

    public void exit(final Activity activity, final ExitCallback callback) {
        activity.runOnUiThread(new ExitDialogShowTask(this, activity, callback));
    }

    final void show(final Activity activity, final ExitCallback callback) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // setCancelable(false) keeps back and outside taps from dismissing it, so only the two
        // buttons close it.
        builder.setMessage(GalvolinString.exit_title).setCancelable(false).setPositiveButton(GalvolinString.exit_confirm, new ExitDialogConfirmListener(this, callback)).setNegativeButton(GalvolinString.exit_cancel, new ExitDialogCancelListener(this, callback));
        builder.create().show();
    }
}
