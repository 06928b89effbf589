/*
 * Drives dragging of the floating button. On press it clears any slide animation and restores full
 * opacity; on move it centres the overlay under the finger; on release it snaps the overlay to the
 * nearer screen edge and schedules the auto-hide. It shares the drag and auto-hide flags with
 * HideRunnable through the service, so a hide that fires mid-drag is skipped.
 */
package com.galvolin.service;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.galvolin.utils.Debug;

class FloatTouchListener implements View.OnTouchListener {
    final SuspensionWindowService service;

    FloatTouchListener(final SuspensionWindowService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final DisplayMetrics dm = new DisplayMetrics();
        service.windowManager.getDefaultDisplay().getMetrics(dm);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                service.downRawX = event.getRawX();
                service.downRawY = event.getRawY();
                service.floatWindow.clearAnimation();
                // Keeps any pending HideRunnable from sliding the button away while the finger is
                // down.
                service.canAutoHide = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    service.floatWindow.setAlpha(1.0f);
                }
                // Returning false lets the view's own touch handling continue, which is what can
                // still deliver the click.
                return false;
            case MotionEvent.ACTION_MOVE:
                service.isDragging = true;
                // Subtracting half the measured size centres the button on the finger; e.g. a 100
                // px wide button at rawX 500 gets x = 450.
                service.windowParams.x = (int) event.getRawX() - service.floatWindow.getMeasuredWidth() / 2;
                service.windowParams.y = (int) event.getRawY() - service.floatWindow.getMeasuredHeight() / 2;
                service.windowManager.updateViewLayout(service.floatLayout, service.windowParams);
                return false;
            case MotionEvent.ACTION_UP:
                service.isDragging = false;
                service.canAutoHide = true;
                // On a 1080 px wide screen, a release at rawX 600 snaps to the right edge (x =
                // 1080), while one at exactly 540 snaps to the left (x = 0).
                if (event.getRawX() > dm.widthPixels / 2) {
                    service.windowParams.x = dm.widthPixels;
                    service.windowParams.y = (int) event.getRawY() - service.floatWindow.getMeasuredHeight() / 2;
                    service.windowManager.updateViewLayout(service.floatLayout, service.windowParams);
                    // The badge is placed on the side facing the screen centre: left gravity at
                    // the right edge, right gravity at the left edge.
                    service.textParams.gravity = Gravity.LEFT;
                    service.numText.setLayoutParams(service.textParams);
                    Debug.e("right hideTheWindowIn1S");
                    service.hideAfterDelay(service.floatWindow, service.rightEdge);
                } else {
                    service.windowParams.x = 0;
                    service.windowParams.y = (int) event.getRawY() - service.floatWindow.getMeasuredHeight() / 2;
                    service.windowManager.updateViewLayout(service.floatLayout, service.windowParams);
                    service.textParams.gravity = Gravity.RIGHT;
                    service.numText.setLayoutParams(service.textParams);
                    service.hideAfterDelay(service.floatWindow, service.leftEdge);
                }
                // Saved so setFloatVisible can pick the edge to hide toward when the button is
                // shown again.
                service.lastRawX = event.getRawX();
                service.lastRawY = event.getRawY();
                // Returning true consumes the release, so no click fires. That needs at least 10
                // px of movement on either axis; a purely horizontal 200 px drag is no click.
                return Math.abs(service.lastRawX - service.downRawX) >= 10.0f || Math.abs(service.lastRawY - service.downRawY) >= 10.0f;
        }
        return false;
    }
}
