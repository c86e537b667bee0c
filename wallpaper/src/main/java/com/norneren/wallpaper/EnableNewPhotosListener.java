/*
 * The confirm button of the new-photos offer in HomeActivity.showNotice turns the setting back on
 * and closes the dialog; the activity serves only as a Context.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

import com.norneren.photos.SettingsManager;

final class EnableNewPhotosListener implements DialogInterface.OnClickListener {

	/*default*/ final HomeActivity activity;

	/*default*/ EnableNewPhotosListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
		SettingsManager.getInstance(activity).enableNewPhotos();
	    dialog.dismiss();
	}
}
