/*
 * Toggles the lock-screen checkbox in ACSettingActivity twice. Turning it on must schedule a
 * repeating alarm for ACService, and turning it off must clear every alarm.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.CheckBoxPreference;
import android.widget.ListView;

import com.norneren.photos.NotificationHelper;
import com.norneren.photos.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ACSettingActivityTest {

	@Test
	public void lockScreenOptionSchedulesAndStopsACService() {
		SettingsManager.resetInstance();
		// The singletons are cleared so the activity starts from fresh settings and notification
		// state.
		NotificationHelper.clearInstance();
		ACSettingActivity a = Robolectric.setupActivity(ACSettingActivity.class);
		ListView list = a.getListView();
		CheckBoxPreference lock = (CheckBoxPreference) a.findPreference("setting_lock_screen");
		AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);

		// Clicks list position 2, which the next assert confirms is the lock-screen checkbox.
		list.performItemClick(null, 2, 0);
		assertTrue(lock.isChecked() && SettingsManager.getInstance(a).isLockScreen());
		ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// The repeating interval must be 500 ms.
		assertEquals(500, alarm.interval);
		assertEquals(ACService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// A second click unchecks the box and must leave no alarm.
		list.performItemClick(null, 2, 0);
		assertEquals(0, shadowOf(am).getScheduledAlarms().size());
	}
}
