/*
 * Steps the shared static PhotoActivity.currentPosition back by one and refreshes the photo.
 */
package com.norneren.wallpaper;

import android.view.View;

import com.norneren.photos.WallpaperList;

final class PreviousPhotoClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	PreviousPhotoClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		int size = 0;
		if (WallpaperList.getMode() == 4) {
			size = WallpaperList.getSavedList().size();
		} else {
			size = WallpaperList.getCurrentList().size();
		}
		PhotoActivity.currentPosition = PhotoActivity.currentPosition - 1;
		// Position 0 steps to -1 and wraps to the last index; with 5 photos that is 4.
		if (PhotoActivity.currentPosition == -1) {
			PhotoActivity.currentPosition = size - 1;
		}
		PhotoActivity.refreshPhoto(activity);
	}
}
