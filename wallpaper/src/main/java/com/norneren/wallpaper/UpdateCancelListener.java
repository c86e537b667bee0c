/*
 * Negative button of the update prompt, which dismisses the dialog without starting any download.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {

	/*default*/ final UpdateResponseListener parent;

	/*default*/ UpdateCancelListener (UpdateResponseListener parent) {
	    this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	}
}
