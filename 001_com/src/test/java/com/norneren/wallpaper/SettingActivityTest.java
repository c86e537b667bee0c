package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;

import com.norneren.photos.SettingsManager;
import com.norneren.views.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void colourDialogStoresBorderColour() {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		Preference colour = a.findPreference("setting_border_color");
		colour.getOnPreferenceClickListener().onPreferenceClick(colour);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ColorPickerView picker = (ColorPickerView) dialog.findViewById(R.id.color_picker);
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 5, 0));
		int picked = picker.getCurrentColor();
		assertNotEquals(SettingsManager.getInstance(a).getBorderColor(), picked);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SettingsManager.resetInstance();
		assertEquals(picked, SettingsManager.getInstance(a).getBorderColor());
	}
}
