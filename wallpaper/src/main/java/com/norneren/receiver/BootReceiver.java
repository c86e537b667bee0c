/*
 * Acts only on the boot broadcast. Each alarm is restored on its own, so a null time or duration
 * skips just that kind of change, while a power-up setting that is off leaves both unset.
 */
package com.norneren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norneren.photos.SettingsManager;

/**
 * After a restart, sets the alarms of the change by time and by interval again while the
 * power-up setting is on.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SettingsManager settings = SettingsManager.getInstance(context);
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && settings.isPowerUp()) {
			if (settings.getTime() != null) {
				SettingsManager.setAlarmByTime(context, settings.getTime());
			}
			if (settings.getDuration() != null) {
				SettingsManager.setAlarmByDuration(context, settings.getDuration());
			}
		}
	}
}
