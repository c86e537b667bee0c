/*
 * Checks that tapping the batch download setting without the plugin shows an install dialog. The
 * dialog's positive button must launch a package-archive view on a non-empty file.
 */
package com.norneren.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;

import com.norneren.wallpaper.R;
import com.norneren.wallpaper.SettingActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallerTest {

	@Test
	public void missingPluginOffersInstall() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Preference batch = activity.findPreference("setting_batch_download");
		// Calls the preference's click listener directly, since no list tap is simulated.
		batch.getOnPreferenceClickListener().onPreferenceClick(batch);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.install_plugin_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the button run before the test looks for the started activity.
		ShadowLooper.idleMainLooper();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data path must name a real, non-empty file on disk.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}
}
