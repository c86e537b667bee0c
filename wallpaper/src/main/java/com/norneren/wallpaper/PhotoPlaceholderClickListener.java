/*
 * Once set on a PhotoActivity view, it gives the view a click handler with an empty body.
 */
package com.norneren.wallpaper;

import android.view.View;

final class PhotoPlaceholderClickListener implements View.OnClickListener {
	final PhotoActivity activity;
	
	PhotoPlaceholderClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Takes the click and does nothing.
	 */
	public final void onClick(View v) {
	}
}
