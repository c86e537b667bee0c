package com.norneren.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppDownloader extends BroadcastReceiver {
	Context context;


	public AppDownloader() { }

	public AppDownloader(Context context) {
		this.context = context;
	}

	/**
	 * Each call starts its own task; the arguments are the source URL, the save directory and the
	 * file name.
	 */
	public final void startDownload(String url, String saveDir,
			String fileName, DownloadListener listener) {
		// ApkDownloadTask reads its parameters by index, so the order must stay url, directory,
		// name.
		new ApkDownloadTask(this, listener).execute(url, saveDir, fileName);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
