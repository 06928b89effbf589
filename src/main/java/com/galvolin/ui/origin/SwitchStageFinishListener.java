/*
 * Reaches the login activity through the animation listener's switch runnable and makes the stage
 * container's children clickable again.
 */
package com.galvolin.ui.origin;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * End of a stage flip: unlocks the clicks that switchStage blocked.
 */
class SwitchStageFinishListener implements Animation.AnimationListener {
    final SwitchStageAnimationListener animationListener;

    SwitchStageFinishListener(SwitchStageAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        OriginalLoginActivity activity = animationListener.switchRunnable.activity;
        // Only the end event restores clicks. The start and repeat callbacks do nothing, so clicks
        // stay blocked for the whole flip, however long it lasts.
        activity.setChildrenClickable((ViewGroup) activity.stageContainer, true);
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
