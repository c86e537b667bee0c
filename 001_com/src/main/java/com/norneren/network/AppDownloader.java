package com.norneren.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppDownloader extends BroadcastReceiver {
	Context context;


	public AppDownloader() { }

	public AppDownloader(Context paramContext) {
		this.context = paramContext;
	}

	/**
	 * Each call starts its own task; the arguments are the source URL, the save directory and the
	 * file name.
	 */
	public final void startDownload(String paramString1, String paramString2,
			String paramString3, DownloadListener paramDownloadListener) {
		ApkDownloadTask localApkDownloadTask = new ApkDownloadTask(this,
				paramDownloadListener);
		// ApkDownloadTask reads this array by index, so the order must stay url, directory, name.
		String[] arrayOfString = new String[3];
		arrayOfString[0] = paramString1;
		arrayOfString[1] = paramString2;
		arrayOfString[2] = paramString3;
		localApkDownloadTask.execute(arrayOfString);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
