/*
 * Handles a choice in the network settings list. Item 0 opens the Wi-Fi settings screen and any
 * other item opens the wireless settings screen, started from the load task's context. The list
 * dialog is dismissed on success; if the start throws, a long toast is shown and the dialog stays
 * open.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
	final NetworkErrorDialogListener networkErrorListener;

	WirelessSettingsClickListener(
			NetworkErrorDialogListener networkErrorListener) {
		this.networkErrorListener = networkErrorListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		if (which == 0) {
			intent = new Intent(
					"android.settings.WIFI_SETTINGS");
		} else {
			intent = new Intent(
					"android.settings.WIRELESS_SETTINGS");
		}
		// NEW_TASK is required when starting an activity from a non-activity Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			networkErrorListener.loadTask.context.startActivity(intent);
			dialog.dismiss();
		} catch (Exception e) {
			Toast.makeText(networkErrorListener.loadTask.activity,
					R.string.start_setting_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
