/*
 * Click handler for the photo viewer's close control. It clears the shared
 * NotificationHelper.enabled flag, then finishes PhotoActivity.
 */
package com.norneren.wallpaper;

import android.view.View;

import com.norneren.photos.NotificationHelper;

final class PhotoCloseClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	PhotoCloseClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the viewer after clearing NotificationHelper.enabled.
	 */
	public final void onClick(View v) {
		NotificationHelper.enabled = false;
		activity.finish();
	}
}
