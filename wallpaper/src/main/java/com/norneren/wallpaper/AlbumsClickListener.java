/*
 * Click handler that opens AlbumsActivity in a new task, after clearing the shared static
 * NotificationHelper.enabled flag.
 */
package com.norneren.wallpaper;

import android.content.Intent;
import android.view.View;

import com.norneren.photos.NotificationHelper;

final class AlbumsClickListener implements View.OnClickListener {

	final HomeActivity homeActivity;
	
	AlbumsClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(homeActivity,
				AlbumsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationHelper.enabled = false;
		homeActivity.startActivity(intent);
	}
}
