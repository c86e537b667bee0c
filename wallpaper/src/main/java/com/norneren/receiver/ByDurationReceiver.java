/*
 * Any other action is ignored; on set_wallpaper_by_duration the change itself is left to
 * ACService.setNextWallpaper.
 */
package com.norneren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneren.wallpaper.ACService;

/**
 * The alarm of SettingsManager.setAlarmByDuration: sets the next favourite as wallpaper.
 */
public class ByDurationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.norneren.set_wallpaper_by_duration".equals(intent.getAction())) {
			ACService.setNextWallpaper(context);
		}
	}
}
