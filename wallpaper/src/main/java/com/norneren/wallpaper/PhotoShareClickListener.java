/*
 * Shares the photo shown in PhotoActivity through the system share chooser. It picks the local
 * file the same way as the save and wallpaper buttons. When no such file exists, it only shows a
 * toast.
 */
package com.norneren.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperList;

import java.io.File;

final class PhotoShareClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	PhotoShareClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		String path;
		// The file shared is the favourites entry in mode 4, otherwise the cached .dat copy.
		if (WallpaperList.getMode() == 4) {
			path = StorageDirs.getFavouriteDir() + activity.photoPath;
		} else {
			path = StorageDirs.getCacheDir() + activity.photoPath + ".dat";
		}
		File file = new File(path);
		if (file.exists()) {
			Uri shareUri = Uri.fromFile(file);
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("image/*");
			intent.putExtra("android.intent.extra.STREAM", shareUri);
			// createChooser wraps the SEND intent so the user picks the target app under the
			// share_title text.
			activity.startActivity(Intent.createChooser(intent,
					activity.getResources().getText(R.string.share_title)));
		} else {
			// Reached when nothing exists at the chosen path, so no intent is sent.
			Toast.makeText(activity, R.string.image_not_saved,
					Toast.LENGTH_SHORT).show();
		}
	}
}
