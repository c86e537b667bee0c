/*
 * Toggles whether the photo shown by PhotoActivity is a favourite. Removing it deletes the saved
 * file and drops photoPath from WallpaperCache, and adding it saves the current bitmap and records
 * photoPath; each path ends with a toast. The add path can also show the widget guide.
 */
package com.norneren.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norneren.photos.WallpaperCache;

final class FavouriteToggleClickListener implements View.OnClickListener {
	final PhotoActivity activity;
	private final Drawable removeIcon;
	private final Drawable addIcon;

	FavouriteToggleClickListener(PhotoActivity activity,
			Drawable removeIcon, Drawable addIcon) {
		this.activity = activity;
		this.removeIcon = removeIcon;
		this.addIcon = addIcon;
	}

	public final void onClick(View v) {
		ImageButton button = (ImageButton) v;
		if (activity.favourited) {
			// The icon changes before the delete. Exceptions thrown on this branch are not caught
			// here, so they leave onClick before the flag is re-read.
			button.setImageDrawable(removeIcon);
			PhotoActivity.deleteSavedFile(activity);
			WallpaperCache.getInstance(activity).removeFavourite(
					activity.photoPath);
			Toast.makeText(activity, R.string.remove_from_favourite_success, Toast.LENGTH_SHORT).show();
		} else {
			// An add that throws shows the failure toast, and showWidgetGuide is skipped.
			try {
				// The icon is set to addIcon before the save, so it stays addIcon even when the
				// save or the cache update throws.
				button.setImageDrawable(addIcon);
				PhotoActivity.saveCurrentBitmap(activity);
				WallpaperCache.getInstance(activity).addFavourite(
						activity.photoPath);
				Toast.makeText(activity, R.string.add_to_favourite_success, Toast.LENGTH_SHORT).show();
				PhotoActivity.showWidgetGuide(activity);
			} catch (Exception e) {
				Toast.makeText(activity, R.string.add_to_favourite_failed, Toast.LENGTH_SHORT).show();
			}
		}
		// The flag is re-read through isFavourite rather than toggled locally; the photo view
		// is then refreshed.
		activity.favourited = activity.isFavourite();
		PhotoActivity.refreshPhoto(activity);
	}
}
