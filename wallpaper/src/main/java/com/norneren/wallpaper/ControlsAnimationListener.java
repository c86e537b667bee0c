/*
 * Shows the photo screen's top and bottom tool bars for the length of an animation. On start it
 * makes both visible and calls PhotoActivity.resetToolsShown; on end it hides both again, and
 * repeats are ignored.
 */
package com.norneren.wallpaper;

import android.view.View;
import android.view.animation.Animation;

final class ControlsAnimationListener implements Animation.AnimationListener {
	final PhotoActivity activity;

	ControlsAnimationListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.topTools.setVisibility(View.GONE);
		activity.bottomTools.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.topTools.setVisibility(View.VISIBLE);
		activity.bottomTools.setVisibility(View.VISIBLE);
		PhotoActivity.resetToolsShown(activity);
	}
}
