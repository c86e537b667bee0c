/*
 * Starts CategoryActivity with an exchange intent and checks two outcomes. An identify value that
 * differs from the stored preference brings an error dialog, and its negative button finishes the
 * activity. A negative photo count turns ads off and finishes the activity at once.
 * BatchDownloadServiceTest reuses exchange.
 */
package com.norneren.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.norneren.photos.AppSettings;
import com.norneren.photos.SettingsManager;
import com.norneren.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

	static Intent exchange(int photos, long identify) {
		// Always stores 7 as the expected identify, so only the identify argument decides whether
		// the intent matches.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putLong("identify", 7L).commit();
		return new Intent("com.norneren.wallpaper.action.EXCHANGE").putExtra("photos_count", photos)
				.putExtra("coins_cost", 20).putExtra("identify", identify);
	}

	@Test
	public void wrongIdentifyIsRefused() {
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, exchange(20, 8L)).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.illegal_identify), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the posted work so that the finish the button triggers has happened before the
		// assert.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void removeAdsExchangeTurnsAdsOff() {
		SettingsManager.resetInstance();
		// Only create is run, and the activity is already finishing after it.
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, exchange(-3, 7L)).create().get();
		assertFalse(SettingsManager.getInstance(activity).isAdsEnabled());
		assertFalse(AppSettings.enabled);
		assertTrue(activity.isFinishing());
		// Restores the static flag and the settings singleton so later tests start with ads on.
		AppSettings.enabled = true;
		SettingsManager.resetInstance();
	}
}
