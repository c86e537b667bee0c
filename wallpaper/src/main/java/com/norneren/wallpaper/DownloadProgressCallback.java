/*
 * Shows download progress as an ongoing notification. When the download ends, it either opens the
 * package installer on the downloaded file or posts a failure notice. Every step reaches the
 * activity through the confirm listener and its update listener. All notification calls go through
 * the NotificationHelper singleton, which is cleared once the download has finished. Exceptions in
 * either callback are only printed, so a failure never reaches the downloader.
 */
package com.norneren.wallpaper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.norneren.network.DownloadListener;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.StorageDirs;

import java.io.File;

final class DownloadProgressCallback implements DownloadListener {

	/*default*/ final DownloadConfirmListener parent;

	private final String appName;

	private final String downloadingText;

	private final String fileName;

	private final String failedText;

	/*default*/ DownloadProgressCallback (DownloadConfirmListener parent, final String appName,
			final String downloadingText, final String fileName, final String failedText) {
	    this.parent = parent;
	    this.appName = appName;
	    this.downloadingText = downloadingText;
	    this.fileName = fileName;
	    this.failedText = failedText;
	}

	@Override
	public final void onProgress(int progress) {
		try {
			Notification update = new Notification(android.R.drawable.stat_sys_download, 
					this.appName + this.parent.parent.activity.getResources().getString(R.string.app_downloading), 
					System.currentTimeMillis());

	        // The ongoing flag keeps the progress entry from being swiped away while the download
	        // runs.
	        update.flags = Notification.FLAG_ONGOING_EVENT;
	        Intent updateIntent = new Intent();
	        PendingIntent updatePendingIntent = PendingIntent.getActivity(this.parent.parent.activity, 0, updateIntent, 0);

	        // The body text is the number followed directly by downloadingText, so progress 40
	        // gives 40 and then that text, and the empty intent gives a tap no target.
	        update.setLatestEventInfo(this.parent.parent.activity, this.appName, (progress + this.downloadingText), updatePendingIntent);
			NotificationHelper.getInstance(this.parent.parent.activity).show(R.drawable.icon, update);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFinished(boolean isSuccess) {
		try {
			NotificationHelper.getInstance(this.parent.parent.activity)
					.cancelDefaultNotification();
			if(isSuccess){
				//安装apk
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The directory string is used as given with no separator added, so a fileName of
				// WallPaper2.1 becomes that directory followed by WallPaper2.1.apk.
				StringBuilder path = new StringBuilder();
				path.append(StorageDirs.getDownloadDir());
				path.append(this.fileName);
				path.append(".apk");
				intent.setDataAndType(Uri.fromFile(new File(path.toString())),
						"application/vnd.android.package-archive");
				this.parent.parent.activity.startActivity(intent);
			}else{
				Notification notification = new Notification(R.drawable.icon, this.appName, System.currentTimeMillis());
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				
				// A tap on the failure notice reopens the activity with its own launch intent.
				Intent notificationIntent = this.parent.parent.activity.getIntent();
				PendingIntent pendingIntent = PendingIntent.getActivity(this.parent.parent.activity, 0, notificationIntent, 0);
				notification.setLatestEventInfo(this.parent.parent.activity, this.appName, this.failedText, pendingIntent);
	            
	            NotificationHelper.getInstance(this.parent.parent.activity).show(R.drawable.icon, notification);
			}			
    		// This runs on both branches, so the next download starts with a fresh helper
    		// instance.
    		NotificationHelper.clearInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
