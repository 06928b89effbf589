/*
 * Opens the user center when the floating button is tapped and hides the button meanwhile; a tap
 * while the user center is already showing does nothing.
 */
package com.galvolin.service;

import android.view.View;

import com.galvolin.engine.controller.GalvolinController;

class FloatClickListener implements View.OnClickListener {
    final SuspensionWindowService service;

    FloatClickListener(final SuspensionWindowService service) {
        this.service = service;
    }

    @Override
    public void onClick(final View v) {
        if (!GalvolinController.getInstance().getActivityManager().isUserCenterShowing()) {
            GalvolinController.getInstance().getActivityManager().showUserCenter(service);
            service.setFloatVisible(false);
        }
    }
}
