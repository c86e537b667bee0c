/*
 * Dialog button callback tied to an OfflineActivity. A click on whichever dialog button it is
 * attached to simply dismisses that dialog.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class OfflineDialogCloseListener implements
		DialogInterface.OnClickListener {
	final OfflineActivity offlineActivity;

	OfflineDialogCloseListener(OfflineActivity activity) {
		this.offlineActivity = activity;
	}

	/**
	 * Closes the dialog and does nothing else.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
