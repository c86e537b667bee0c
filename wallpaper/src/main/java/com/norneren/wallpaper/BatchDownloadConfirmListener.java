/*
 * A dialog click listener that hands the PhotoActivity over to the batch plugin, found by its
 * action string, or opens the plugin install dialog with a flag that tells an outdated plugin
 * apart from a failed check or launch.
 */
package com.norneren.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norneren.photos.NotificationHelper;
import com.norneren.photos.PluginInstaller;

final class BatchDownloadConfirmListener implements
		DialogInterface.OnClickListener {
	final PhotoActivity activity;

	BatchDownloadConfirmListener(PhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The which argument is ignored, so any button wired to this listener acts the same.
	 */
	public final void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent();
		// The target is resolved by action string alone.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.norneren.action.BatchDownload");
		try {
			// Launches only when the plugin is up to date; otherwise the install dialog opens with
			// true.
			if (PluginInstaller.isBatchPluginUpToDate(activity)) {
				// Turned off before leaving, as HomeActivity does before opening settings.
				NotificationHelper.enabled = false;
				activity.startActivity(intent);
				// The photo screen finishes only after startActivity returns, so it stays open
				// when the launch throws.
				activity.finish();
			} else {
				PluginInstaller.showInstallDialog(activity, true);
			}
		} catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
			// If the check or the launch throws, the flag is set back to true and the install
			// dialog opens with false.
			NotificationHelper.enabled = true;
			PluginInstaller.showInstallDialog(activity, false);
		}
	}
}
