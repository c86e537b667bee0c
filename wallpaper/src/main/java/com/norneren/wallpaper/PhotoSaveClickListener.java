/*
 * Copies the current photo's stored file into the images directory as a .jpg and reports the
 * outcome with a toast. The source is the favourite file in mode 4 and the cached .dat file
 * otherwise. The copy is written to a .jpg.tmp file in 1024-byte chunks, then renamed to .jpg.
 */
package com.norneren.wallpaper;

import android.view.View;
import android.widget.Toast;

import com.norneren.photos.AppSettings;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class PhotoSaveClickListener implements View.OnClickListener {
	final PhotoActivity activity;

	PhotoSaveClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The batch download dialog is shown when batch recommend is off, and the save goes on
		// regardless.
		if (!AppSettings.isBatchRecommend(activity)) {
			PhotoActivity.showBatchDownloadDialog(activity);
		}
		String path;
		if (WallpaperList.getMode() == 4) {
			path = StorageDirs.getFavouriteDir() + activity.photoPath;
		} else {
			path = StorageDirs.getCacheDir() + activity.photoPath + ".dat";
		}
		File file = new File(path);
		if (file.exists()) {
			String imagePath = StorageDirs.getImagesDir() + activity.photoPath
					+ ".jpg.tmp";
			File dstFile = new File(imagePath);
			try {
				dstFile.createNewFile();
				FileInputStream srcStream = new FileInputStream(file);
				FileOutputStream dstStream = new FileOutputStream(dstFile);
				try {
					byte[] buffer = new byte[1024];
					while (true) {
						int len = srcStream.read(buffer);
						if (len == -1)
							break;
						dstStream.write(buffer, 0, len);
					}
					dstStream.flush();
				} finally {
					srcStream.close();
					dstStream.close();
				}

				String jpgPath = StorageDirs.getImagesDir() + activity.photoPath
						+ ".jpg";
				dstFile.renameTo(new File(jpgPath));
				Toast.makeText(activity, R.string.image_save_success,
						Toast.LENGTH_SHORT).show();
				// Returning here skips the failure toast below, which covers both a missing source
				// file and an IOException.
				return;
			} catch (IOException e) {
				e.printStackTrace();
				// After an IOException the partial .tmp file is deleted before the failure toast.
				dstFile.delete();
			}
		}
		Toast.makeText(activity, R.string.image_save_failed,
				Toast.LENGTH_SHORT).show();
	}
}
