/*
 * Dialog button handler that only dismisses the dialog, and the stored activity is never used
 * here.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class ExitDismissListener implements DialogInterface.OnClickListener { 

	/*default*/ final HomeActivity activity;

	/*default*/ ExitDismissListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
	}
}
