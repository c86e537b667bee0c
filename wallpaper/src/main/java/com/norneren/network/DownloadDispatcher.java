package com.norneren.network;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norneren.wallpaper.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts PhotoDownloadTask instances. Type 0 selects the photo path and any other value the
 * thumbnail path.
 */
public final class DownloadDispatcher {
	static AlertDialog networkDialog;
	public static List<PhotoDownloadTask> runningTasks = new ArrayList<PhotoDownloadTask>();
	Context context;
	int type;
	
	public DownloadDispatcher(Context context) {
		this.context = context;
	}
	
	public DownloadDispatcher(Context context, int type) {
		this.type = type;
		this.context = context;
	}

	void showSettingsDialog(Context context) {
		try {
			// One dialog is shared by all dispatchers while it shows. Once closed, the next call
			// builds it anew on its own context, so its buttons act on the current screen.
			if (networkDialog == null || !networkDialog.isShowing()) {
				networkDialog = new AlertDialog.Builder(context)
						.setTitle(R.string.network_unavailable)
						.setPositiveButton(R.string.check_network,
								new CheckNetworkClickListener(this))
						.setNegativeButton(R.string.offline_title,
								new OfflineClickListener(this))
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void syncPhotoList() throws IOException {
		new PhotoSyncer().sync(this.context);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = 
				cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// True when either Wi-Fi or mobile reports connected. Other network types are not checked.
		return (netinfo != null && netinfo.isConnected())
				|| (mobileInfo != null && mobileInfo.isConnected());
	}

	public final void startDownload(DownloadInfo info) {
		PhotoDownloadTask task = new PhotoDownloadTask(this, info);
		// The static list holds the task until onPostExecute removes it.
		DownloadDispatcher.runningTasks.add(task);
		task.execute();
	}
}
