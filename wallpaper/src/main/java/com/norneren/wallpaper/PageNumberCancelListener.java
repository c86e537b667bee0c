/*
 * Negative button of the page number dialog, which only dismisses the dialog and leaves the
 * current page unchanged.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class PageNumberCancelListener implements DialogInterface.OnClickListener { 

	/*default*/ final PageNumberClickListener parent;

	/*default*/ PageNumberCancelListener (PageNumberClickListener parent) {
	    this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
	}
}
