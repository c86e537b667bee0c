/*
 * Click handler that starts the batch-download plugin through the implicit action
 * com.norneren.action.BatchDownload when PluginInstaller reports the plugin up to date. Otherwise
 * it offers the plugin install dialog.
 */
package com.norneren.wallpaper;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.norneren.photos.NotificationHelper;
import com.norneren.photos.PluginInstaller;

final class BatchDownloadClickListener implements View.OnClickListener {
	
	final HomeActivity homeActivity;
	BatchDownloadClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("com.norneren.action.BatchDownload");
		try {
			if (PluginInstaller.isBatchPluginUpToDate(homeActivity)) {
				NotificationHelper.enabled = false;
				homeActivity.startActivity(intent);
			} else {
				// true is passed on the outdated-plugin path, and both failure paths below pass
				// false.
				PluginInstaller.showInstallDialog(homeActivity, true);
			}
		} catch (ActivityNotFoundException e) {
			// A failed launch or package lookup sets the notification flag back to true and then
			// offers the install dialog.
			NotificationHelper.enabled = true;
			PluginInstaller.showInstallDialog(homeActivity, false);
		} catch (PackageManager.NameNotFoundException e) {
			NotificationHelper.enabled = true;
			PluginInstaller.showInstallDialog(homeActivity, false);
		}
	}
}
