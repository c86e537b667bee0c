/*
 * Preference click handler that opens the border colour dialog and returns true to mark the click
 * as handled.
 */
package com.norneren.wallpaper;

import android.preference.Preference;

final class SettingPreferenceClickListener implements Preference.OnPreferenceClickListener { 

	/*default*/ final SettingActivity activity;

	/*default*/ SettingPreferenceClickListener (SettingActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference pref) {
		SettingActivity.showBorderColorDialog(this.activity);
		return true;
	}
}
