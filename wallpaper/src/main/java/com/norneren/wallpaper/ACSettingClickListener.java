/*
 * Home-screen click handler that opens ACSettingActivity only when WallpaperList's saved list
 * holds at least one entry. Otherwise it shows a long toast saying the favourites are empty.
 */
package com.norneren.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.norneren.photos.NotificationHelper;
import com.norneren.photos.WallpaperList;

final class ACSettingClickListener implements View.OnClickListener {
	
	final HomeActivity homeActivity;
	ACSettingClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// The null test comes first, so size() is never called on a null list.
		if (WallpaperList.getSavedList()==null || WallpaperList.getSavedList().size()==0) {
			Toast.makeText(homeActivity, R.string.toast_favourite_empty, Toast.LENGTH_LONG).show();
		} else {
			final Intent intent = new Intent(homeActivity, ACSettingActivity.class);
			// The shared static notification flag is cleared before the launch, as the other
			// launch listeners do.
			NotificationHelper.enabled = false;
			homeActivity.startActivity(intent);
		}
	}
}
