/*
 * Starts an app download when the user confirms the update dialog. It carries the URL, file name
 * and notification texts from the update prompt into a progress callback. The download is started
 * before the dialog is dismissed.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

import com.norneren.network.AppDownloader;
import com.norneren.photos.StorageDirs;

final class DownloadConfirmListener implements DialogInterface.OnClickListener { 

	/*default*/ final UpdateResponseListener parent;
	
	private final String downloadUrl;
	
	private final String fileName;
	
	private final String appName;
	
	private final String downloadingText;
	
	private final String failedText;
	
	/*default*/ DownloadConfirmListener (UpdateResponseListener parent, final String downloadUrl, 
			final String fileName, final String appName, final String downloadingText, final String failedText) {
	    this.parent = parent;
	    this.downloadUrl = downloadUrl;
	    this.fileName = fileName;
	    this.appName = appName;
	    this.downloadingText = downloadingText;
	    this.failedText = failedText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppDownloader appDownloader = new AppDownloader(this.parent.activity);
		// The file goes to the shared download directory under fileName, and the callback later
		// rebuilds that same path with .apk appended, so the two must agree.
		appDownloader.startDownload(this.downloadUrl, StorageDirs.getDownloadDir(), 
				this.fileName, new DownloadProgressCallback(this, this.appName, this.downloadingText, 
						this.fileName, this.failedText));
	    dialog.dismiss();
	}
}
