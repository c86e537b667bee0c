/*
 * Click handler that records tab index 4 in the static HomeActivity.currentTab, clears the
 * notification flag and opens FavouriteActivity in a new task.
 */
package com.norneren.wallpaper;

import android.content.Intent;
import android.view.View;

import com.norneren.photos.NotificationHelper;

final class FavouriteClickListener implements View.OnClickListener {

	final HomeActivity homeActivity;
	
	FavouriteClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public final void onClick(View v) {
		HomeActivity.currentTab = 4;
		Intent intent = new Intent(homeActivity,
				FavouriteActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationHelper.enabled = false;
		homeActivity.startActivity(intent);
	}
}
