/*
 * Click handler that flips the home tools panel. When toolsVisible is set it calls hideTools and
 * shows the on drawable; otherwise it calls showTools and shows the off drawable.
 */
package com.norneren.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

final class ToggleClickListener implements View.OnClickListener {
	
	final HomeActivity homeActivity;
	private final ImageButton toggleButton;
	private final Drawable    onDrawable;
	private final Drawable    offDrawable;
	
	ToggleClickListener(HomeActivity homeActivity, ImageButton toggle, Drawable on, Drawable off) {
		this.homeActivity = homeActivity;
		this.toggleButton = toggle;
		this.onDrawable = on;
		this.offDrawable = off;
	}

	@Override
	public final void onClick(View v) {
		if (homeActivity.toolsVisible) {
			HomeActivity.hideTools(homeActivity);
			toggleButton.setImageDrawable(onDrawable);
		} else {
			homeActivity.showTools();
			toggleButton.setImageDrawable(offDrawable);
		}
	}

}
