package com.norneren.wallpaper;

import android.content.DialogInterface;

final class HomeDismissListener2 implements DialogInterface.OnClickListener { 

	/*default*/ final HomeActivity activity;

	/** Reference HomeActivity.this outer class. */
	/*default*/ HomeDismissListener2 (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
	}
}
