/*
 * Download listener that ignores progress and, only on success, records the given name as
 * downloaded in the app settings, so a failed download leaves no record.
 */
package com.norneren.wallpaper;

import com.norneren.network.DownloadListener;
import com.norneren.photos.AppSettings;

final class NetworkResultCallback implements DownloadListener {

	/*default*/ final HomeActivity activity;

	private final String name;

	/*default*/ NetworkResultCallback (HomeActivity activity, String name) {
	    this.activity = activity;
	    this.name = name;
	}

	@Override
	public final void onProgress(int progress) {
	}

	@Override
	public final void onFinished(boolean isSuccess) {
		if (isSuccess) {
			// save to preference
			AppSettings.markDownloaded(this.activity, this.name);
		}
	}
}
