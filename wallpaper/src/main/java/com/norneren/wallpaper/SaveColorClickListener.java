/*
 * Saves the colour picked in the dialog as the border colour preference, then closes the dialog.
 */
package com.norneren.wallpaper;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.norneren.views.ColorPickerView;

final class SaveColorClickListener implements DialogInterface.OnClickListener { 

	/*default*/ final SettingActivity activity;

	private final ColorPickerView colorPicker;

	/*default*/ SaveColorClickListener (SettingActivity activity, ColorPickerView colorPicker) {
	    this.activity = activity;
	    this.colorPicker = colorPicker;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
		SharedPreferences.Editor editor = this.activity.borderColorPreference.getEditor();
		editor.putInt("setting_border_color", this.colorPicker.getCurrentColor());
		// commit writes synchronously, so the colour is stored as an int under
		// setting_border_color before the dialog closes.
		editor.commit();
	    dialog.dismiss();
	}
}
