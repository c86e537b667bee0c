/*
 * On each broadcast it receives, reads the setting for that screen event and, if it is on, asks
 * ACService to set the next wallpaper; screen-off checks the lock setting.
 */
package com.norneren.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneren.photos.SettingsManager;

/**
 * ACService's receiver of screen lock and unlock.
 */
final class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SettingsManager manager = SettingsManager.getInstance(context);
		// Any action other than screen-off, not only screen-on, falls to the unlock setting.
		boolean change = Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) ? manager.isLockScreen()
				: manager.isUnlockScreen();
		// Drops the shared SettingsManager instance once the flag is read, before the wallpaper
		// change runs.
		SettingsManager.resetInstance();
		if (change) {
			ACService.setNextWallpaper(context);
		}
	}
}
