/*
 * Tests two entries of SettingActivity by calling their click listeners directly. One picks a
 * colour in the border-colour dialog and checks that it survives a reset of SettingsManager. The
 * other checks that the images-folder entry starts a VIEW intent at the images directory.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;

import com.norneren.photos.SettingsManager;
import com.norneren.photos.StorageDirs;
import com.norneren.views.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void colourDialogStoresBorderColour() {
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		Preference colour = a.findPreference("setting_border_color");
		// The listener is invoked directly instead of clicking a row in the preference list.
		colour.getOnPreferenceClickListener().onPreferenceClick(colour);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ColorPickerView picker = (ColorPickerView) dialog.findViewById(R.id.color_picker);
		// A single down event at one third of the width and 5 px from the top sets the picker's
		// colour. The assert below needs that colour to differ from the stored one, or saving
		// could not be told apart.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.getWidth() / 3f, 5, 0));
		int picked = picker.getCurrentColor();
		assertNotEquals(SettingsManager.getInstance(a).getBorderColor(), picked);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Resetting the singleton makes the next getInstance read the colour back from storage,
		// which shows it was saved and not only held in memory.
		SettingsManager.resetInstance();
		assertEquals(picked, SettingsManager.getInstance(a).getBorderColor());
	}

	@Test
	public void imagesFolderEntryOpensTheFolder() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
		Preference folder = a.findPreference("setting_image_path");
		folder.getOnPreferenceClickListener().onPreferenceClick(folder);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(StorageDirs.getImagesDir())), view.getData());
		// The folder is opened with the MIME type "resource/folder".
		assertEquals("resource/folder", view.getType());
	}
}
