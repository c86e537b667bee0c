/*
 * Click listener that does nothing, so a view can take clicks without any effect.
 */
package com.norneren.wallpaper;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	
	/*default*/ final HomeActivity activity;
	
	/*default*/ NoOpClickListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		//do nothing
	}
}
