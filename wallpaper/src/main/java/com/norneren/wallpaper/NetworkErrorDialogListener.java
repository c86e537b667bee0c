/*
 * Handles the load-failed dialog's check-network button by opening a list dialog of
 * network_setting items. WirelessSettingsClickListener handles the item that is picked.
 */
package com.norneren.wallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class NetworkErrorDialogListener implements
		DialogInterface.OnClickListener {
	final HomeLoadTask loadTask;

	NetworkErrorDialogListener(HomeLoadTask loadTask) {
		this.loadTask = loadTask;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new AlertDialog.Builder(loadTask.activity).setItems(
				R.array.network_setting,
				new WirelessSettingsClickListener(this))
				.show();
	}
}
