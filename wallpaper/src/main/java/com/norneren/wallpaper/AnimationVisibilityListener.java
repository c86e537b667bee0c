package com.norneren.wallpaper;

import android.view.View;
import android.view.animation.Animation;

/**
 * The tools panel is visible while the animation runs and gone once it ends. onToolsHiding is
 * called at the start of the animation.
 */
final class AnimationVisibilityListener implements Animation.AnimationListener {

	final HomeActivity homeActivity;
	AnimationVisibilityListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		homeActivity.toolsLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
		homeActivity.toolsLayout.setVisibility(View.VISIBLE);
		HomeActivity.onToolsHiding(homeActivity);
	}
}
