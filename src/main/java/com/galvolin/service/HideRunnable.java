/*
 * Runs one second after a release or a show, fading the floating button to half opacity and
 * sliding two thirds of it past the edge it was told to hide toward. It does nothing if a drag is
 * in progress or auto-hide was turned off since it was posted.
 */
package com.galvolin.service;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.galvolin.utils.Debug;

class HideRunnable implements Runnable {
    final SuspensionWindowService service;
    private final View view;
    private final int side;

    HideRunnable(final SuspensionWindowService suspensionWindowService, final View view, final int side) {
        this.service = suspensionWindowService;
        this.view = view;
        this.side = side;
    }

    @Override
    public void run() {
        Debug.e("hideTheWindowIn1S");
        final DisplayMetrics dm = new DisplayMetrics();
        service.windowManager.getDefaultDisplay().getMetrics(dm);

        if (!service.isDragging && service.canAutoHide) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setAlpha(0.5f);
                // 透明度效果值，0~1，大的不透明
            }
            // The position check skips the slide when the overlay no longer sits on the half
            // matching this side; e.g. a 90 px wide view on the left slides by -60.
            if (this.side == service.leftEdge && service.windowParams.x <= dm.widthPixels / 2) {
                service.canAutoHide = false;
                Debug.e("" + -1 * view.getWidth() * 2 / 3);
                service.slideView(view, -1 * view.getWidth() * 2 / 3);
            } else if (this.side == service.rightEdge && service.windowParams.x > dm.widthPixels / 2) {
                service.canAutoHide = false;
                Debug.e("" + view.getWidth() * 2 / 3);
                service.slideView(view, view.getWidth() * 2 / 3);
            }
        }
    }
}
