/*
 * Click handler that ends the activity's current stage with finishStage(true), so leaving this way
 * is dispatched as a user-cancel login event.
 */
package com.galvolin.ui.origin;

import android.view.View;

class ExitStageClickListener implements View.OnClickListener {
    final OriginalLoginActivity activity;

    ExitStageClickListener(OriginalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.currentStage.finishStage(true);
    }
}
