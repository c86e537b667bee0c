/*
 * Robolectric tests of the plug-in's exchange screen. setUp zeroes the process-wide PointsStore,
 * installs the wallpaper app and stores its identify value. exchange then starts MainActivity,
 * clicks the next button and drains the main looper, after which each test checks the alert dialog
 * or the intent the activity started. Only paidExchangeLaunchesWallpaperApp adds points, through
 * the WAPS stub's award call.
 */
package com.norneren.plugin.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// the store is a process-wide singleton: start each test from 0 points
		PointsStore.getInstance(app).setCurrentPoints(0);
		Context wallpaper = installWallpaperApp(app);
		// The 7 kept in the wallpaper app's default preferences is the identify extra that
		// paidExchangeLaunchesWallpaperApp expects back on the exchange intent.
		PreferenceManager.getDefaultSharedPreferences(wallpaper).edit().putLong("identify", 7L).commit();
	}

	/** Installs the wallpaper app beside the plug-in, as on a phone, and returns its context. */
	static Context installWallpaperApp(Application app) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.norneren.wallpaper";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.dataDir = app.getDir("wallpaper", 0).getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		// The returned context reaches the wallpaper app's own preferences, which is where setUp
		// writes the identify value.
		return app.createPackageContext(info.packageName, Context.CONTEXT_IGNORE_SECURITY);
	}

	private MainActivity exchange() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.next).performClick();
		// Runs what the click posted to the main looper, so the dialog or the started activity
		// exists before the caller looks for it.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void exchangeRefusedWhilePointsAreShort() {
		MainActivity activity = exchange();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.waps_exchange_not_enough), shadowOf(dialog).getMessage().toString());
		// Confirming the refusal must not start the wallpaper app.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void paidExchangeLaunchesWallpaperApp() {
		// 30 points against a cost of 20: the screen must show 10 left, and the intent must ask
		// for 20 photos for 20 coins.
		com.waps.b.a("key", app).award(30);
		MainActivity activity = exchange();
		assertEquals(app.getString(R.string.coins_count) + 10,
				((TextView) activity.findViewById(R.id.total_points)).getText().toString());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.norneren.wallpaper.action.EXCHANGE", intent.getAction());
		assertEquals(20, intent.getIntExtra("photos_count", 0));
		assertEquals(20, intent.getIntExtra("coins_cost", 0));
		assertEquals(7L, intent.getLongExtra("identify", 0));
	}

	@Test
	public void missingWallpaperAppIsReported() {
		// With the package removed, starting the activity alone must raise app_not_found, without
		// any click.
		shadowOf(app.getPackageManager()).removePackage("com.norneren.wallpaper");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(app.getString(R.string.app_not_found),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
