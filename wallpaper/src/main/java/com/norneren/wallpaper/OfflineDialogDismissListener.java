/*
 * Dialog button handler for OfflineActivity whose only action is dismissing the dialog that was
 * clicked.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class OfflineDialogDismissListener implements
		DialogInterface.OnClickListener {
	final OfflineActivity activity;

	OfflineDialogDismissListener(OfflineActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
