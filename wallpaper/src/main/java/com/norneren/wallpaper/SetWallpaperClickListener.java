/*
 * Sets the current photo as the system wallpaper. It decodes the favourite file in mode 4 or the
 * cached .dat file otherwise, scale-crops it to twice the screen width by the screen height, and
 * passes the result to setWallpaper. On success it shows a toast and records photoPath as the
 * current wallpaper in WallpaperCache. A missing file or an IOException shows the failure toast
 * instead.
 */
package com.norneren.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class SetWallpaperClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	SetWallpaperClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		File localFile;
		if (WallpaperList.getMode() == 4) {
			localFile = new File(StorageDirs.getFavouriteDir()
					+ activity.photoPath);
		} else {
			localFile = new File(StorageDirs.getCacheDir()
					+ activity.photoPath + ".dat");
		}
		if (localFile.exists()) {
			try {
				Bitmap photo = BitmapFactory.decodeFile(localFile.getPath());
				// A file that does not decode fails like a missing one.
				if (photo == null)
					throw new IOException("cannot decode " + localFile);
				int screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
				// On a 1080 by 1920 screen the target is 2160 by 1920, so the width spans two
				// screens.
				Bitmap scaled = PhotoActivity.scaleCrop(photo,
						activity.getResources().getDisplayMetrics().widthPixels * 2,
						screenHeight);
				activity.setWallpaper(scaled);

				// Both bitmaps are recycled once setWallpaper has returned, before the cache is
				// updated.
				photo.recycle();
				scaled.recycle();
				Toast.makeText(activity, R.string.set_wallpaper_success,
						Toast.LENGTH_SHORT).show();
				WallpaperCache.getInstance(activity).setCurrentWallpaper(
						activity.photoPath);
				return;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Toast.makeText(activity, R.string.set_wallpaper_failed,
				Toast.LENGTH_SHORT).show();
	}
}
