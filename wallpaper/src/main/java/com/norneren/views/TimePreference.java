/*
 * A new picker is built each time the dialog opens and is read back when it closes. mPicker links
 * the two callbacks, so onDialogClosed relies on onCreateDialogView having run first.
 */
package com.norneren.views;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

/**
 * A dialog preference holding a time of day as "HH:mm" (24-hour). The dialog opens on the stored
 * time; OK hands the new value to onPreferenceChange and stores it under the key if accepted.
 */
public class TimePreference extends DialogPreference {

	TimePicker mPicker;

	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		mPicker = new TimePicker(getContext());
		mPicker.setIs24HourView(Boolean.TRUE);
		// Before the first OK nothing is stored, so the picker keeps its own default time. Once
		// stored, the value must be two integers separated by ':', as onDialogClosed writes it.
		String time = getPersistedString(null);
		if (time != null) {
			String[] parts = time.split(":");
			mPicker.setCurrentHour(Integer.valueOf(parts[0]));
			mPicker.setCurrentMinute(Integer.valueOf(parts[1]));
		}
		return mPicker;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (!positiveResult)
			return;
		// Clearing focus commits a value still being typed into the picker's fields before it is
		// read.
		mPicker.clearFocus();
		PickerFormatter formatter = new PickerFormatter();
		String time = formatter.toString(mPicker.getCurrentHour().intValue()) + ":"
				+ formatter.toString(mPicker.getCurrentMinute().intValue());
		// If the listener returns false, the stored time stays as it was.
		if (callChangeListener(time))
			persistString(time);
	}
}
