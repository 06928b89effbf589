/*
 * Second half of a stage switch. When the flip-out started by SwitchStageRunnable ends, it puts
 * the target fragment into the container, records it as the activity's current stage, and starts
 * the flip-in, whose end goes to SwitchStageFinishListener. The flip-in uses mode 0 for forward
 * and 2 for backward, paired with the 1 and 3 used for the flip-out.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.galvolin.ui.animation.FlipAnimation;
import com.galvolin.utils.R;

class SwitchStageAnimationListener implements Animation.AnimationListener {
    final SwitchStageRunnable switchRunnable;
    private final Bundle arguments;
    private final BaseLoginStage target;
    private final boolean forward;

    SwitchStageAnimationListener(SwitchStageRunnable switchRunnable, Bundle arguments, BaseLoginStage target, boolean forward) {
        this.switchRunnable = switchRunnable;
        this.arguments = arguments;
        this.target = target;
        this.forward = forward;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Arguments must be set before the fragment is added, which the replace below does.
        if(arguments != null)
            target.setArguments(arguments);
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, and then the change may be lost if that state is restored.
        switchRunnable.activity.fragmentManager.beginTransaction().replace(R.id.gg_stage_container, target).commitAllowingStateLoss();
        switchRunnable.activity.currentStage = target;
        float pivotX = (float)switchRunnable.activity.stageContainer.getWidth() / 2.0F;
        float pivotY = (float)switchRunnable.activity.stageContainer.getHeight() / 2.0F;
        // Container not laid out yet: fall back to its measured size
        if(pivotX == 0.0F || pivotY == 0.0F)
        {
            // measure(0, 0) passes UNSPECIFIED specs, so the pivot comes from the container's
            // wanted size; a measured 600 by 400, for example, gives pivots 300 and 200.
            switchRunnable.activity.stageContainer.measure(0, 0);
            pivotX = (float)switchRunnable.activity.stageContainer.getMeasuredWidth() / 2.0F;
            pivotY = (float)switchRunnable.activity.stageContainer.getMeasuredHeight() / 2.0F;
        }
        FlipAnimation flipanimation;
        if(forward)
            flipanimation = new FlipAnimation(pivotX, pivotY, 0);
        else
            flipanimation = new FlipAnimation(pivotX, pivotY, 2);
        // Decelerating in here matches the accelerating flip-out of the first half.
        flipanimation.setInterpolator(new DecelerateInterpolator());
        flipanimation.setFillEnabled(true);
        flipanimation.setFillAfter(true);
        flipanimation.setAnimationListener(new SwitchStageFinishListener(this));
        switchRunnable.activity.stageContainer.startAnimation(flipanimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
