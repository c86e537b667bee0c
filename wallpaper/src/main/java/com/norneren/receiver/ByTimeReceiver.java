/*
 * Does the same work as ByDurationReceiver under its own action: only set_wallpaper_by_time
 * reaches ACService.setNextWallpaper.
 */
package com.norneren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneren.wallpaper.ACService;

/**
 * The alarm of SettingsManager.setAlarmByTime: sets the next favourite as wallpaper.
 */
public class ByTimeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.norneren.set_wallpaper_by_time".equals(intent.getAction())) {
			ACService.setNextWallpaper(context);
		}
	}
}
