/*
 * Handles the load-failed dialog's offline button. It dismisses the dialog, turns off
 * NotificationHelper.enabled, starts OfflineActivity from the task's context and finishes the
 * task's HomeActivity.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;

import com.norneren.photos.NotificationHelper;

final class OfflineModeClickListener implements DialogInterface.OnClickListener{
	final HomeLoadTask loadTask;

	OfflineModeClickListener(HomeLoadTask loadTask){
		this.loadTask = loadTask;
	} 
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(loadTask.context,
				OfflineActivity.class);
		NotificationHelper.enabled = false;
		loadTask.context.startActivity(intent);
		loadTask.activity.finish();
	}
}
