/*
 * Dialog button handler that only dismisses its dialog, and the stored activity is not touched.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class NoticeDismissListener implements DialogInterface.OnClickListener { 

	/*default*/ final HomeActivity activity;

	/*default*/ NoticeDismissListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
	}
}
