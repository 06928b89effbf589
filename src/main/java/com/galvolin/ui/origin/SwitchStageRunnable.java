/*
 * First half of a stage switch. It clears the current stage's inputs, then flips the stage
 * container out around its centre, with mode 1 for forward and 3 for backward. The listener
 * carries the target, its arguments and the direction, so the fragment is replaced only after this
 * animation ends.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;

import com.galvolin.ui.animation.FlipAnimation;

class SwitchStageRunnable implements Runnable {
    final OriginalLoginActivity activity;
    private final boolean forward;
    private final Bundle arguments;
    private final BaseLoginStage target;

    SwitchStageRunnable(OriginalLoginActivity activity, boolean forward, Bundle arguments, BaseLoginStage target) {
        this.activity = activity;
        this.forward = forward;
        this.arguments = arguments;
        this.target = target;
    }

    @Override
    public void run()
    {
        activity.currentStage.clearInputs();
        float pivotX = (float)activity.stageContainer.getWidth() / 2.0F;
        float pivotY = (float)activity.stageContainer.getHeight() / 2.0F;
        FlipAnimation flipanimation;
        if(forward)
            flipanimation = new FlipAnimation(pivotX, pivotY, 1);
        else
            flipanimation = new FlipAnimation(pivotX, pivotY, 3);
        // Fill-after holds the last frame of the flip-out until the listener starts the flip-in,
        // so the old stage does not flash back.
        flipanimation.setFillEnabled(true);
        flipanimation.setFillAfter(true);
        flipanimation.setInterpolator(new AccelerateInterpolator());
        flipanimation.setAnimationListener(new SwitchStageAnimationListener(this, arguments, target, forward));
        activity.stageContainer.startAnimation(flipanimation);
    }
}
