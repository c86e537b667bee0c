/*
 * Tests UpdateService's check against a local sample server: it syncs the photo list into
 * WallpaperCache and posts a notice counting new photos, unless a setting turns that off or an
 * offer for an APK already in the download folder takes its place. Before each test the cache,
 * notification helper and settings singletons are reset so nothing carries over, and both
 * PhotoSyncer and MobclickAgent are pointed at the server. check() starts the service, idles the
 * main looper and returns the notice posted under id R.drawable.blank, or null.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.mobclick.android.MobclickAgent;
import com.norneren.network.PhotoSyncer;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.SettingsManager;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import localserver.LocalFileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	/**
	 * Serves LocalFileServer.sampleDir(), whose photo list the tests expect to yield 3 new photos.
	 */
	private final LocalFileServer server = new LocalFileServer(LocalFileServer.sampleDir());
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		WallpaperCache.resetInstance();
		NotificationHelper.clearInstance();
		SettingsManager.resetInstance();
		String base = server.start();
		PhotoSyncer.listUrl = base + "info_list.json";
		MobclickAgent.serverUrl = base;
	}

	@After
	public void stop() {
		server.stop();
	}

	private int countPhotos() {
		int count = WallpaperCache.getInstance(app).countPhotos();
		// Drops the instance after counting, so a later check or count gets a new one instead of
		// this one.
		WallpaperCache.resetInstance();
		return count;
	}

	private Notification check() {
		// Creates the service and delivers one start command with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		// Runs main-looper work scheduled within the next 5 seconds, so delayed steps of the check
		// also finish.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(R.drawable.blank);
	}

	@Test
	public void checkSyncsAndNotifiesNewPhotoCount() throws Exception {
		Notification notification = check();
		assertEquals(3, countPhotos());
		assertEquals("There are 3 new photos",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
		// The default of -1 tells a missing "toPage" extra apart from page 0.
		assertEquals(0, intent.getIntExtra("toPage", -1));

		// the next check finds nothing newer
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The photos are already cached, so no notice is posted; without cancelAll the first
		// notice would still be found.
		assertNull(check());
	}

	@Test
	public void newPhotosSettingOffSyncsWithoutNotice() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("setting_new_photos", false).commit();
		assertNull(check());
		// Turning the setting off suppresses only the notice; the sync still stores all 3 photos.
		assertEquals(3, countPhotos());
	}

	@Test
	public void recommendedApkInDownloadFolderTakesPlaceOfNewPhotosNotice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Replaces the MobclickAgent URL set in start() with a server for this config, while
		// PhotoSyncer.listUrl still points at the sample server; push_package1 holds a JSON array
		// as a string, naming the app "Gallery".
		Files.write(new File(folder.getRoot(), "online_config.json").toPath(), ("{show_kuguo_push:'new',"
				+ "push_package2:'off',push_package1:\"[{name:'Gallery',message:'Try it',address:'-'}]\"}").getBytes());
		LocalFileServer config = new LocalFileServer(folder.getRoot());
		MobclickAgent.serverUrl = config.start();
		// An empty Gallery.apk in the download folder is enough for the offer to point at it.
		new File(StorageDirs.getDownloadDir() + "Gallery.apk").createNewFile();

		assertNull(check());
		// This config server is stopped here; the sample server is stopped by stop().
		config.stop();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The offer is posted under its own id, the value of android.R.drawable.sym_action_email,
		// not under R.drawable.blank.
		Notification offer = shadowOf(nm).getNotification(android.R.drawable.sym_action_email);
		assertEquals("Try it", offer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent install = shadowOf(offer.contentIntent).getSavedIntent();
		assertEquals(Uri.fromFile(new File(StorageDirs.getDownloadDir() + "Gallery.apk")), install.getData());
	}
}
