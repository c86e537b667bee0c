/*
 * Runs the startup photo load for HomeActivity. On a worker thread it checks the network, waits
 * out any PhotoDatabase batch write and initialises sizes. It then reads the photo list from
 * WallpaperCache, importing from assets when the list is null or empty, and passes the list to
 * WallpaperList.init. On the UI thread it clears the loading indicator and state, and on a false
 * result it shows a dialog that offers network settings, offline mode or cancel.
 */
package com.norneren.wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperList;
import com.norneren.network.DownloadDispatcher;
import com.norneren.network.PhotoSyncer;

import java.util.List;

final class HomeLoadTask extends AsyncTask {
	final HomeActivity activity;
	Context context;
	private List photos;

	public HomeLoadTask(HomeActivity homeActivity, Context context) {
		this.activity = homeActivity;
		this.context = context;
	}

	private Boolean loadPhotos() {
		try {
			if (!DownloadDispatcher.isNetworkAvailable(this.context))
				return false;

			// Polls every 100 ms until PhotoDatabase.batchWriting is false, with no upper limit on
			// the wait.
			while (PhotoDatabase.batchWriting)
				Thread.sleep(100L);

			PhotoSyncer.initSizes(activity);

			WallpaperCache cache = WallpaperCache.getInstance(activity);
			photos = cache.getPhotos();
			if ((photos == null) || (photos.isEmpty())) {
				cache.importPhotosFromAssets();
				photos = cache.getPhotos();
				WallpaperList.init(cache.getPhotos());
			}else{
				WallpaperList.init(photos);

			}
			WallpaperCache.resetInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The result is true only when a non-empty list was read, and that list is then cleared.
		// No network, any exception or an empty list all give false.
		Boolean retValue = false;
		if ((this.photos != null) && (!this.photos.isEmpty())) {
			this.photos.clear();
		    retValue = true;
		}
		return retValue;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadPhotos();
	}

	@Override
	protected final void onPostExecute(Object results) {
		super.onPostExecute(results);
		try {
			HomeActivity.hideLoadingIndicator(activity);
			HomeActivity.resetLoadingState(activity);
			// A false result opens the load-failed dialog, whose three listeners get this task.
			// Any exception thrown while hiding the indicator or building the dialog is swallowed.
			if (!(Boolean) results) {
				HomeActivity.loadFailedDialog = new AlertDialog.Builder(this.context)
						.setTitle(R.string.loading_failed_title)
						.setMessage(R.string.loading_failed_message)
						.setNegativeButton(R.string.check_network,
								new NetworkErrorDialogListener(this))
						.setPositiveButton(R.string.offline_title,
								new OfflineModeClickListener(this))
						.setOnCancelListener(new LoadCancelListener(this)).show();
			}
		} catch (Exception e) {
		}
	}

}
