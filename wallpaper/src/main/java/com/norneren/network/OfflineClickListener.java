/*
 * Switches to offline mode: it disables NotificationHelper, starts OfflineActivity, finishes the
 * current activity and closes the dialog.
 */
package com.norneren.network;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.norneren.photos.NotificationHelper;
import com.norneren.wallpaper.OfflineActivity;

final class OfflineClickListener implements 
		DialogInterface.OnClickListener {
	final DownloadDispatcher dispatcher;
	
	OfflineClickListener(DownloadDispatcher dispatcher) { 
		this.dispatcher = dispatcher;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(this.dispatcher.context, OfflineActivity.class);
		NotificationHelper.enabled = false;
		this.dispatcher.context.startActivity(intent);
		((Activity) this.dispatcher.context).finish();
		dialog.dismiss();
		// Emptying the queues stops finishing tasks from starting pending ones.
		DownloadQueue.clearAll();
	}
}
