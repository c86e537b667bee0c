/*
 * Advances the shared static PhotoActivity.currentPosition by one and refreshes the photo.
 */
package com.norneren.wallpaper;

import android.view.View;

import com.norneren.photos.WallpaperList;

final class NextPhotoClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	NextPhotoClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		int size = 0;
		if (WallpaperList.getMode() == 4) {
			size = WallpaperList.getSavedList().size();
		} else {
			size = WallpaperList.getCurrentList().size();
		}
		PhotoActivity.currentPosition = PhotoActivity.currentPosition + 1;
		// The size comes from the saved list in mode 4 and from the current list otherwise. With
		// size 5, position 4 steps to 5 and wraps to 0.
		if (PhotoActivity.currentPosition == size) {
			PhotoActivity.currentPosition = 0;
		}
		PhotoActivity.refreshPhoto(activity);
	}
}
