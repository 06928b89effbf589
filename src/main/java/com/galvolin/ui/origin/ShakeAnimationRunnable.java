/*
 * Loads the shake animation resource and plays it on the activity's stage container, which shakes
 * whichever stage is shown.
 */
package com.galvolin.ui.origin;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galvolin.utils.R;

class ShakeAnimationRunnable implements Runnable {
    final OriginalLoginActivity activity;

    ShakeAnimationRunnable(OriginalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Loaded on each run, so every shake starts a fresh animation.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.tivic_shake);
        activity.stageContainer.startAnimation(animation);
    }
}
