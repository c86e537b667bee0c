/*
 * Opens the system settings picked from the network list: item 0 opens Wi-Fi settings, and any
 * other item opens wireless settings.
 */
package com.norneren.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.norneren.wallpaper.R;

final class SettingsChoiceListener implements DialogInterface.OnClickListener {
	final CheckNetworkClickListener parent;

	SettingsChoiceListener(CheckNetworkClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent;
		if (which == 0) {
			intent = new Intent(
					android.provider.Settings.ACTION_WIFI_SETTINGS);
		} else {
			intent = new Intent(
					android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		}
		// This flag lets the intent start even from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			this.parent.dispatcher.context.startActivity(intent);
			dialog.dismiss();
		} catch (Exception e) {
			// If the settings screen can't be started, a toast says so and the list is not
			// dismissed.
			Toast.makeText(parent.dispatcher.context,
					R.string.start_setting_failed, Toast.LENGTH_LONG).show();
		}
	}
}
