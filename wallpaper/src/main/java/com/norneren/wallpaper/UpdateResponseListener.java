/*
 * Handles an update check result. Status 0 reads the update info and shows a prompt whose download
 * button hands off to DownloadConfirmListener. Statuses 1 and 3 call HomeActivity.checkUpdate only
 * when showOnResult is set.
 */
package com.norneren.wallpaper;

import android.app.AlertDialog;

import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;

import org.json.JSONObject;

final class UpdateResponseListener implements UmengUpdateListener { 

	/*default*/ final HomeActivity activity;

	private final boolean showOnResult;

	/*default*/ UpdateResponseListener (HomeActivity activity, boolean showOnResult) {
	    this.activity = activity;
	    this.showOnResult = showOnResult;
	}

    @Override
    public final void onUpdateReturned(int updateStatus) {
		// Any other status is ignored.
		switch (updateStatus) {
		case 0:
            try {
				// A missing key or a null info object throws and is swallowed, so no prompt
				// appears.
				JSONObject jsonObject = MobclickAgent.getUpdateInfo();
				final String path = jsonObject.getString("path");
				final String updateLog = jsonObject.getString("update_log");
				final String version = jsonObject.getString("version");
				final String downloadingText = activity.getResources().getString(R.string.download_on);
				final String appName = activity.getResources().getString(R.string.app_name);
				// Version 2.1 gives the file name WallPaper2.1, which the download callback later
				// extends with .apk.
				final String fileName = "WallPaper" + version;
				final String downloadFailedText = activity.getResources().getString(R.string.apk_download_failed);
				// The message reads V, the version, a colon and a newline, then the log, so
				// version 2.1 gives V2.1: followed by the notes.
				StringBuilder updateLogs = new StringBuilder();
				updateLogs.append("V");
				updateLogs.append(version);
				updateLogs.append(":\n");
				updateLogs.append(updateLog);
				new AlertDialog.Builder(activity)
						.setIcon(R.drawable.icon)
						.setTitle(R.string.has_new_version)
						.setMessage(updateLogs.toString())
						.setPositiveButton(R.string.down,
								new DownloadConfirmListener(this, path, fileName, appName, downloadingText, downloadFailedText))
						.setNegativeButton(R.string.cancel, new UpdateCancelListener(this)).show();
			} catch (Exception e) {
				//nothing
			}
			break;
		case 1:
			if (this.showOnResult) {
				HomeActivity.checkUpdate(activity);
			}
			break;
		case 3:
			if (this.showOnResult) {
				HomeActivity.checkUpdate(activity);
			}
			break;
		}
    }
}
