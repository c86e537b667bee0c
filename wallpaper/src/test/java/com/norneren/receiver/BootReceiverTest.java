/*
 * Sends boot-completed broadcasts and checks that the receiver sets the daily time alarm and the
 * interval alarm only when the power-up setting is on.
 */
package com.norneren.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.norneren.photos.SettingsManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void restartSetsBothAlarmsAgainOnlyWithPowerUp() {
		Context app = RuntimeEnvironment.getApplication();
		SettingsManager.resetInstance();
		// The time 07:30 and a 60000 ms duration are stored first, so both alarms have values;
		// only the power-up flag changes between the two broadcasts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("setting_time", "07:30")
				.putString("setting_duration", "60000").putBoolean("setting_power_up", false).commit();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered through the main looper, so it is idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_power_up", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Set<Long> intervals = new HashSet<Long>();
		for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
			intervals.add(alarm.getIntervalMs());
		// One alarm repeats daily and the other every 60000 ms, matching the stored duration.
		assertEquals(new HashSet<Long>(Arrays.asList(AlarmManager.INTERVAL_DAY, 60000L)), intervals);
		// Resets the settings singleton so its cached values do not reach other tests.
		SettingsManager.resetInstance();
	}
}
