/*
 * Dialog button handler for PhotoActivity whose only action is dismissing the dialog that was
 * clicked.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class PhotoDialogDismissListener implements
		DialogInterface.OnClickListener {
	final PhotoActivity activity;

	PhotoDialogDismissListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
