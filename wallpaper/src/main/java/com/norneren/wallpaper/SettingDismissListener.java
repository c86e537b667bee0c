package com.norneren.wallpaper;

import android.content.DialogInterface;

final class SettingDismissListener implements DialogInterface.OnClickListener { 

	/*default*/ final SettingActivity activity;

	/** Reference SettingActivity.this outer class. */
	/*default*/ SettingDismissListener (SettingActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
	}
}
