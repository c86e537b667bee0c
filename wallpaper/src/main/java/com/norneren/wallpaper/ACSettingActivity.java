/*
 * Settings screen for automatic wallpaper changes, built from auto_change_pref. It shows the saved
 * time and chosen duration as summaries and handles their changes: time and duration go to
 * SettingsManager's alarm setters, and the lock and unlock checkboxes start or stop a repeating
 * alarm for ACService depending on whether either is still on. While paused it shows a
 * notification that reopens it, cancelled again on resume.
 */
package com.norneren.wallpaper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.norneren.photos.NotificationHelper;
import com.norneren.photos.SettingsManager;
import com.norneren.views.TimePreference;

public class ACSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    private CheckBoxPreference lockScreenPreference;
    private CheckBoxPreference unlockScreenPreference;
    private ListPreference durationPreference;
    private TimePreference timePreference;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared NotificationHelper.enabled flag when leaving by Back.
        NotificationHelper.enabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.auto_change_pref);
        timePreference = (TimePreference) this.findPreference("setting_time");
        // Raw stored time string; null when none has been saved, which shows the default summary.
        String savedTime = timePreference.getSharedPreferences().getString("setting_time", null);
        if (savedTime == null) {
            timePreference.setSummary(R.string.setting_time_summary_default);
        } else
            timePreference.setSummary(savedTime);
        timePreference.setOnPreferenceChangeListener(this);

        durationPreference = (ListPreference) this.findPreference("setting_duration");
        // getEntry is null when the stored value matches no entry, and then the same default
        // summary as the time is shown.
        CharSequence duration = durationPreference.getEntry();
        if (duration == null) {
            durationPreference.setSummary(R.string.setting_time_summary_default);
        } else {
            durationPreference.setSummary(duration);
        }
        durationPreference.setOnPreferenceChangeListener(this);

        lockScreenPreference = (CheckBoxPreference) findPreference("setting_lock_screen");
        lockScreenPreference.setOnPreferenceChangeListener(this);
        unlockScreenPreference = (CheckBoxPreference) findPreference("setting_unlock_screen");
        unlockScreenPreference.setOnPreferenceChangeListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the notification reopens
        // this screen with its current intent.
        PendingIntent conIntent = PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationHelper.getInstance(this).showAppNotification(conIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.getInstance(this).cancelNotification();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SettingsManager manager = SettingsManager.getInstance(this);
        if (preference.getKey().equals("setting_time")) {
            SettingsManager.setAlarmByTime(this, newValue.toString());
            timePreference.setSummary(newValue.toString());
        } else if (preference.getKey().equals("setting_duration")) {
            SettingsManager.setAlarmByDuration(this, newValue.toString());
            // Finds the label for the chosen value to show as summary; with no match the summary
            // is left as it was.
            for (int i = 0; i < durationPreference.getEntryValues().length; i++) {
                if (newValue.toString().equals(durationPreference.getEntryValues()[i].toString())) {
                    durationPreference.setSummary(durationPreference.getEntries()[i]);
                }
            }
        } else if (preference.getKey().equals("setting_lock_screen")) {
            // The checkbox being changed has not stored newValue yet, so the alarm stays on if the
            // other box, read from manager, is still checked: unticking lock while unlock is on
            // keeps it running.
            this.updateAlarm((Boolean) newValue || manager.isUnlockScreen());
        } else if (preference.getKey().equals("setting_unlock_screen")) {
            this.updateAlarm((Boolean) newValue || manager.isLockScreen());
        }

        SettingsManager.resetInstance();
        // Returning true lets the preference store the new value.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return true;
    }

    /**
     * Request code 0 and the same intent give the same PendingIntent on every call, so cancel
     * removes any alarm set by an earlier call before a new one is set.
     */
    private void updateAlarm(boolean enable) {
        Intent serviceIntent = new Intent(this, ACService.class);
        PendingIntent intent = PendingIntent.getService(this, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMan = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmMan.cancel(intent);
        if (enable) {
            // First run 300 ms from now, then repeating at a 500 ms interval on the wall clock,
            // without waking the device.
            alarmMan.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 300,
                    500, intent);
        } else {
            alarmMan.cancel(intent);
            // Disabling also stops a running ACService.
            stopService(serviceIntent);
        }
    }
}
