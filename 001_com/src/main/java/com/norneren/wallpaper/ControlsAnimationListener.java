package com.norneren.wallpaper;

import android.view.animation.Animation;

final class ControlsAnimationListener implements Animation.AnimationListener {
	final PhotoActivity activity;

	ControlsAnimationListener(PhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The bars become GONE when the animation ends.
	 */
	public final void onAnimationEnd(Animation paramAnimation) {
		activity.topBar.setVisibility(8);
		activity.bottomBar.setVisibility(8);
	}

	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	/**
	 * The bars are made visible at the start, and the controls timer is restarted each time.
	 */
	public final void onAnimationStart(Animation paramAnimation) {
		activity.topBar.setVisibility(0);
		activity.bottomBar.setVisibility(0);
		PhotoActivity.startControlsTimer(activity);
	}
}
