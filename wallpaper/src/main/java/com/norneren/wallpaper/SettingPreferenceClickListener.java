package com.norneren.wallpaper;

import android.preference.Preference;

final class SettingPreferenceClickListener implements Preference.OnPreferenceClickListener { 

	/*default*/ final SettingActivity activity;

	/** Reference SettingActivity.this outer class. */
	/*default*/ SettingPreferenceClickListener (SettingActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference pref) {
		SettingActivity.showBorderColorDialog(this.activity);
		return true;
	}
}
