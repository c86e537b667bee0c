package com.norneren.wallpaper;

import android.content.DialogInterface;
import android.content.Intent;

final class HomeLauncherClickListener implements
		DialogInterface.OnClickListener {
	final PhotoActivity activity;

	HomeLauncherClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int id) {
		// Sends the user to the home screen. This activity is not finished.
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addCategory("android.intent.category.HOME");
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
