/*
 * Abstract base for login screens. It registers itself with the controller's activity manager on
 * create and clears that registration on destroy. It also keeps the support fragment manager for
 * subclasses and logs lifecycle steps. A touch-down outside the window bounds is consumed instead
 * of reaching the default handling.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;

public abstract class LoginActivity extends FragmentActivity {
    public FragmentManager fragmentManager;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with clearLoginActivity in onDestroy.
        GalvolinController.getInstance().getActivityManager().setLoginActivity(this);
        this.fragmentManager = this.getSupportFragmentManager();
        Debug.i("LoginActivity", "onCreate");
    }

    @Override
    protected void onDestroy() {
        // Clearing happens before super.onDestroy, and only if the controller still exists.
        if (GalvolinController.getInstance() != null) {
            GalvolinController.getInstance().getActivityManager().clearLoginActivity();
        }
        super.onDestroy();
        Debug.i("LoginActivity", "onDestroy");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Debug.i("LoginActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Debug.i("LoginActivity", "onStop");
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true for outside downs keeps super.onTouchEvent from seeing them, so the
        // activity is not closed by a touch outside even if finish-on-touch-outside is set.
        return event.getAction() == MotionEvent.ACTION_DOWN && this.isTouchOutside(this, event) ? true : super.onTouchEvent(event);
    }

    private boolean isTouchOutside(final Activity context, final MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = context.getWindow().getDecorView();
        // Coordinates are window-relative, so outside means below zero, or past the decor view's
        // size, by more than the touch slop; e.g. with a slop of 16, x = -10 still counts as
        // inside.
        return x < -slop || y < -slop || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.i("LoginActivity", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
    }
}
