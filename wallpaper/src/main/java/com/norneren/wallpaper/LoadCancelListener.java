/*
 * When the load-failed dialog is cancelled, turns off NotificationHelper.enabled and finishes the
 * HomeActivity that owns the load task.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

import com.norneren.photos.NotificationHelper;

final class LoadCancelListener implements DialogInterface.OnCancelListener {
	final HomeLoadTask loadTask;

	LoadCancelListener(HomeLoadTask loadTask) {
		this.loadTask = loadTask;
	}

	public final void onCancel(DialogInterface dialog) {
		NotificationHelper.enabled = false;
		loadTask.activity.finish();
	}
}
