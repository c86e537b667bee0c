/*
 * Reads the chosen page number, which counts from 1, and turns it back into the pager's index,
 * which counts from 0, before closing the dialog.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

import com.norneren.views.NumberPicker;

final class PageNumberConfirmListener implements DialogInterface.OnClickListener { 

	/*default*/ final PageNumberClickListener parent;
	
	private final NumberPicker picker;
	
	/*default*/ PageNumberConfirmListener (PageNumberClickListener parent, NumberPicker picker) {
	    this.parent = parent;
	    this.picker = picker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
		int number = this.picker.getCurrent();
		// Choosing 5 goes to index 4.
		this.parent.activity.pager.gotoPageAt(number - 1);
	    dialog.dismiss();
	}
}
