/*
 * Click handler that hands every click on its view to the login activity's onBackPressed, so the
 * view acts like the back key.
 */
package com.galvolin.ui.origin;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final OriginalLoginActivity activity;

    BackClickListener(OriginalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
