/*
 * Preference screen built from R.xml.preference. onCreate fills each summary from the stored
 * values and registers this activity as change or click listener for most rows. onPreferenceChange
 * reschedules alarms through SettingsManager, keeps the summaries and the border checkbox in step
 * with the chosen values, and resets the SettingsManager singleton after every change. onPause
 * posts an app notification that leads back here, and onResume cancels it. Leaving by back press,
 * or launching the batch plugin, clears the shared NotificationHelper.enabled flag.
 */
package com.norneren.wallpaper;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.norneren.photos.NotificationHelper;
import com.norneren.photos.PluginInstaller;
import com.norneren.photos.SettingsManager;
import com.norneren.photos.StorageDirs;
import com.norneren.views.ColorPickerView;
import com.norneren.views.TimePreference;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	private ListPreference durationPreference;
	private TimePreference timePreference;
	private CheckBoxPreference lockScreenPreference;
	private CheckBoxPreference unlockScreenPreference;
	private ListPreference thumbShapesPreference;
	private CheckBoxPreference thumbBorderPreference;
	private Preference flashShotPreference;
	private Preference batchDownloadPreference;
	private Preference imagePathPreference;
	private Preference imagePathActionPreference;
	Preference borderColorPreference;

	// Shows the color picker dialog for the thumb border color.
	static void showBorderColorDialog(SettingActivity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.color_picker, null);
		ColorPickerView colorPicker = (ColorPickerView) view.findViewById(R.id.color_picker);
		// The picker starts at the stored border colour. Confirm hands the picker to
		// SaveColorClickListener, and cancel goes to SettingCancelListener.
		colorPicker.setColor(SettingsManager.getInstance(activity).getBorderColor());
		new AlertDialog.Builder(activity).setView(view).setTitle(R.string.choose_color)
				.setPositiveButton(R.string.confirm, new SaveColorClickListener(activity, colorPicker))
				.setNegativeButton(R.string.cancel, new SettingCancelListener(activity)).show();
	}

	/**
	 * Builds the same ACService PendingIntent on every call (request code 0, FLAG_UPDATE_CURRENT),
	 * so cancel matches an alarm set by an earlier call. Enabling sets an RTC repeating alarm that
	 * first fires 300 ms from now and repeats every 500 ms. Disabling also stops the running
	 * service.
	 */
	private void setAlarmEnabled(boolean enable) {
		Intent intent = new Intent(this, ACService.class);
		PendingIntent alarmIntent = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		// Any existing alarm for this intent is removed before the branch decides whether to set a
		// new one.
		am.cancel(alarmIntent);
		if (enable) {
			am.setRepeating(AlarmManager.RTC, System.currentTimeMillis()
					+ 300, 500, alarmIntent);

		} else {
			am.cancel(alarmIntent);
			this.stopService(intent);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the superclass has handled the back press.
		NotificationHelper.enabled = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);

		// Config the time picker preference
		timePreference = (TimePreference) findPreference("setting_time");
		// A missing setting_time string means no time has been chosen, so the default summary
		// resource is shown. Otherwise the stored time string itself becomes the summary.
		String chosenTime = timePreference.getSharedPreferences()
				.getString("setting_time", null);
		if (chosenTime == null) {
			timePreference.setSummary(R.string.setting_time_summary_default);
		} else {
			timePreference.setSummary(chosenTime);
		}
		timePreference.setOnPreferenceChangeListener(this);

		// Config the duration list preference
		durationPreference = (ListPreference) findPreference("setting_duration");
		// getEntry gives the label matching the current value, or null when no value matches. In
		// that case the time default string is reused as the summary.
		CharSequence summary = durationPreference.getEntry();
		if (summary == null) {
			durationPreference.setSummary(R.string.setting_time_summary_default);
		} else {
			durationPreference.setSummary(summary);
		}
		durationPreference.setOnPreferenceChangeListener(this);

		// Config the thumb view preferences
		thumbBorderPreference = (CheckBoxPreference) findPreference("setting_thumb_border");
		thumbShapesPreference = (ListPreference) findPreference("setting_thumb_shapes");
		// With no stored value the shape counts as "1". The loop then copies the label at the
		// matching index: if the value is at index k of entryValues, the summary becomes
		// entries[k]. No match leaves the summary unchanged.
		CharSequence value = thumbShapesPreference.getValue();
		if (value == null) {
			value = "1";
		}
		for (int i = 0; i < thumbShapesPreference.getEntryValues().length; i++) {
			if (value.toString().equals(
					thumbShapesPreference.getEntryValues()[i].toString())) {
				thumbShapesPreference.setSummary(thumbShapesPreference
						.getEntries()[i]);
			}
		}
		// Config the group of border
		if (thumbBorderPreference == null) {
			thumbBorderPreference = (CheckBoxPreference) findPreference("setting_thumb_border");
		}
		// Shape "2" disables the border checkbox, and every other value, including the default
		// "1", enables it. onPreferenceChange applies the same rule when the shape changes.
		if ("2".equals(value.toString())) {
			thumbBorderPreference.setEnabled(false);
		} else {
			thumbBorderPreference.setEnabled(true);
		}
		thumbShapesPreference.setOnPreferenceChangeListener(this);

		// imagePathPreference and imagePathActionPreference both look up the key
		// setting_image_path. One shows the images directory as summary, and the other gets
		// OpenFolderClickListener.
		imagePathPreference = findPreference("setting_image_path");
		imagePathPreference.setSummary(StorageDirs.getImagesDir());
		
		borderColorPreference = findPreference("setting_border_color");
		borderColorPreference.setOnPreferenceClickListener(new SettingPreferenceClickListener(this));
		
		imagePathActionPreference = findPreference("setting_image_path");
		imagePathActionPreference.setOnPreferenceClickListener(new OpenFolderClickListener(this));

		// Config the lock screen preference
		lockScreenPreference = (CheckBoxPreference) findPreference("setting_lock_screen");
		// Both screen checkboxes report to onPreferenceChange, which keeps the ACService alarm on
		// while either is checked.
		lockScreenPreference.setOnPreferenceChangeListener(this);
		unlockScreenPreference = (CheckBoxPreference) findPreference("setting_unlock_screen");
		unlockScreenPreference.setOnPreferenceChangeListener(this);

		// Config the add short cut preference
		flashShotPreference = findPreference("setting_flash_shot");
		// The flash-shot and batch-download rows are handled in onPreferenceClick by comparing
		// their keys.
		flashShotPreference.setOnPreferenceClickListener(this);

		batchDownloadPreference = findPreference("setting_batch_download");
		batchDownloadPreference.setOnPreferenceClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The intent that started this activity is wrapped with FLAG_CANCEL_CURRENT, which
		// replaces any earlier PendingIntent for it. The result is handed to the app notification,
		// so tapping the notification returns here.
		Intent intent = getIntent();
		PendingIntent pend = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationHelper.getInstance(this).showAppNotification(pend);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Fetched up front because the lock and unlock cases read the other checkbox from it. The
		// value being changed is not saved yet, so newValue supplies that one.
		SettingsManager manager = SettingsManager.getInstance(this);

		if (preference.getKey().equals("setting_time")) {
			// The alarm is rescheduled through SettingsManager, and the raw new time string
			// becomes the summary.
			SettingsManager.setAlarmByTime(this, newValue.toString());
			timePreference.setSummary(newValue.toString());
		} else if (preference.getKey().equals("setting_duration")) {
			SettingsManager.setAlarmByDuration(this, newValue.toString());
			// Shows the label whose entry value equals the new value. For example, a new value at
			// index 2 of entryValues sets the summary to entries[2].
			for (int i = 0; i < durationPreference.getEntryValues().length; i++) {
				if (newValue.toString().equals(
						durationPreference.getEntryValues()[i].toString())) {
					durationPreference.setSummary(durationPreference
							.getEntries()[i]);
				}
			}
		} else if (preference.getKey().equals("setting_thumb_shapes")) {
			for (int i = 0; i < thumbShapesPreference.getEntryValues().length; i++) {
				if (newValue.toString().equals(
						thumbShapesPreference.getEntryValues()[i].toString())) {
					thumbShapesPreference.setSummary(thumbShapesPreference
							.getEntries()[i]);
				}
			}
			if (thumbBorderPreference == null) {
				thumbBorderPreference = (CheckBoxPreference) findPreference("setting_thumb_border");
			}
			if ("2".equals(newValue.toString())) {
				thumbBorderPreference.setEnabled(false);
			} else {
				thumbBorderPreference.setEnabled(true);
			}
		} else if (preference.getKey().equals("setting_lock_screen")) {
			// Example: unchecking lock screen (newValue false) while unlock screen is stored as
			// checked gives false || true, so the alarm stays on. It stops only when both are off.
			this.setAlarmEnabled((Boolean) newValue || manager.isUnlockScreen());
		} else if (preference.getKey().equals("setting_unlock_screen")) {
			this.setAlarmEnabled((Boolean) newValue || manager.isLockScreen());
		}

		// The singleton is reset after every change, including keys not matched above. Returning
		// true lets the new value be persisted.
		SettingsManager.resetInstance();
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		// Flash shot asks for confirmation first: confirm goes to SettingShortcutListener and
		// cancel to SettingDismissListener.
		if (key.equals("setting_flash_shot")) {
			new AlertDialog.Builder(SettingActivity.this)
					.setTitle(R.string.setting_flash_shot)
					.setIcon(R.drawable.icon)
					.setMessage(R.string.add_short_cut_flash_shot)
					.setPositiveButton(R.string.confirm,
							new SettingShortcutListener(SettingActivity.this))
					.setNegativeButton(R.string.cancel,
							new SettingDismissListener(SettingActivity.this))
					.show();

		} else if (key.equals("setting_batch_download")) {
			// Same plugin flow as BatchDownloadClickListener. If the plugin is current, the
			// BatchDownload action is launched; otherwise the install dialog is shown with true. A
			// failed lookup or launch sets the flag to true and shows the dialog with false.
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("com.norneren.action.BatchDownload");
			try {
				if (PluginInstaller
						.isBatchPluginUpToDate(SettingActivity.this)) {
					NotificationHelper.enabled = false;
					SettingActivity.this.startActivity(intent);
				} else {
					PluginInstaller
							.showInstallDialog(SettingActivity.this, true);
				}
			} catch (ActivityNotFoundException e) {
				NotificationHelper.enabled = true;
				PluginInstaller.showInstallDialog(SettingActivity.this, false);
			} catch (PackageManager.NameNotFoundException e) {
				NotificationHelper.enabled = true;
				PluginInstaller.showInstallDialog(SettingActivity.this, false);
			}
		}
		// The click is reported as handled for every key, including unmatched ones.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removes the notification that onPause posted.
		NotificationHelper.getInstance(this).cancelNotification();
	}
}
