package com.norneren.wallpaper;

import android.view.View;

final class PhotoNoOpClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	PhotoNoOpClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Takes the click and does nothing.
	 */
	public final void onClick(View v) {
	}
}
