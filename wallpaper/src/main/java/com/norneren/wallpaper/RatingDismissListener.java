package com.norneren.wallpaper;

import android.content.DialogInterface;

final class RatingDismissListener implements DialogInterface.OnClickListener { 

	/*default*/ final HomeActivity activity;

	/** Reference HomeActivity.this outer class. */
	/*default*/ RatingDismissListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
	}
}
