/*
 * Dialog button handler that stores the flash-shot setting through AppSettings.setFlashShot and
 * then dismisses the dialog.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;

import com.norneren.photos.AppSettings;

final class HomeDismissListener implements DialogInterface.OnClickListener {
	
	final HomeActivity homeActivity;
	HomeDismissListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog , int which) {
		AppSettings.setFlashShot(homeActivity);
		dialog.dismiss();
	}
}
