/*
 * Dialog button callback bound to a PhotoActivity. A click on the button it is attached to just
 * dismisses that dialog.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class PhotoDialogCloseListener implements
		DialogInterface.OnClickListener {
	final PhotoActivity activity;

	PhotoDialogCloseListener(PhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only dismisses the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
