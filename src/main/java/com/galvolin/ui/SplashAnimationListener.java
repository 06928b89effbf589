/*
 * Chains the splash sequence: when one image's fade ends it shows the next position, and after the
 * last one it launches the main activity.
 */
package com.galvolin.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

class SplashAnimationListener implements Animation.AnimationListener {

	final SplashActivity activity;
	private final int position;
	private final int total;
	private final ImageView image;

	SplashAnimationListener(SplashActivity activity, int position, int total,
			ImageView image) {
		this.activity = activity;
		this.position = position;
		this.total = total;
		this.image = image;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Example: with total 3, positions 0 and 1 advance; position 2 fails 2 < 2 and launches,
		// which is skipped if the name is empty.
		if (position < total - 1) {
			activity.showSplashImage(image, position + 1, total);
		} else {
			if (activity.mainActivityName != null
					&& activity.mainActivityName.length() > 0) {
				activity.launchActivity(activity.mainActivityName);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
