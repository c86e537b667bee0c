/*
 * Handles the network dialog's positive button by showing the R.array.network_setting choices,
 * which SettingsChoiceListener handles on the dispatcher's context.
 */
package com.norneren.network;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norneren.wallpaper.R;

final class CheckNetworkClickListener implements
		DialogInterface.OnClickListener {
	final DownloadDispatcher dispatcher;

	CheckNetworkClickListener(DownloadDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new AlertDialog.Builder(this.dispatcher.context).setItems(
				R.array.network_setting, new SettingsChoiceListener(this))
				.show();
	}
}
