/*
 * Cancel button handler that only dismisses the settings dialog and changes no setting.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

final class SettingCancelListener implements DialogInterface.OnClickListener { 

	/*default*/ final SettingActivity activity;

	/*default*/ SettingCancelListener (SettingActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	    dialog.dismiss();
	}
}
