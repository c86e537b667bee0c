/*
 * Dialog button handler that closes the dialog first and then asks the activity to reload its
 * pages.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class DismissAndRefreshListener implements DialogInterface.OnClickListener { 

	/*default*/ final HomeActivity activity;

	/*default*/ DismissAndRefreshListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
		this.activity.reloadPages();
	}
}
