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
		activity.topTools.setVisibility(8);
		activity.bottomTools.setVisibility(8);
	}

	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	/**
	 * The bars are made visible at the start, and the controls timer is restarted each time.
	 */
	public final void onAnimationStart(Animation paramAnimation) {
		activity.topTools.setVisibility(0);
		activity.bottomTools.setVisibility(0);
		PhotoActivity.resetToolsShown(activity);
	}
}
