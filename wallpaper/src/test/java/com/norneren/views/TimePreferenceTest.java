/*
 * Sets 7:05 on the TimePreference's picker and closes the dialog as confirmed. It then checks the
 * stored string, the summary and that a daily alarm was scheduled.
 */
package com.norneren.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.norneren.wallpaper.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePreferenceTest {

	@Test
	public void chosenTimeIsStoredAsHoursAndMinutes() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		TimePreference pref = (TimePreference) activity.findPreference("setting_time");
		// Builds the dialog view, which the test needs before it can set mPicker.
		pref.onCreateDialogView();
		pref.mPicker.setCurrentHour(7);
		pref.mPicker.setCurrentMinute(5);
		pref.onDialogClosed(true);

		// The hour and the minute are each padded to two digits.
		assertEquals("07:05", PreferenceManager.getDefaultSharedPreferences(activity).getString("setting_time", null));
		// SettingActivity got the value: summary and daily alarm.
		assertEquals("07:05", String.valueOf(pref.getSummary()));
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
	}
}
