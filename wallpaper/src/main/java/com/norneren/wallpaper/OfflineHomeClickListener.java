/*
 * Leaves the offline screen for HomeActivity. It turns off NotificationHelper.enabled, starts
 * HomeActivity and finishes the offline activity.
 */
package com.norneren.wallpaper;

import android.content.Intent;
import android.view.View;

import com.norneren.photos.NotificationHelper;

final class OfflineHomeClickListener implements View.OnClickListener {
	final OfflineActivity activity;

	OfflineHomeClickListener(OfflineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		NotificationHelper.enabled = false;
		activity.startActivity(intent);
		activity.finish();
	}
}
