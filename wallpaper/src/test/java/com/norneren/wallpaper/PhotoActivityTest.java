/*
 * Tests PhotoActivity over the three-photo sample list from the local server: paging with download
 * progress, setting, saving, sharing and favouriting a photo, and the tool bar toggle. AsyncTask
 * work runs inline on the caller. loadSampleList must run before the activity is built, because
 * the viewer reads WallpaperList and the photo database.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norneren.network.DownloadQueue;
import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperItem;
import com.norneren.photos.WallpaperList;
import com.norneren.views.MyImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.LocalFileServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoActivityTest {
	private final LocalFileServer server = new LocalFileServer(LocalFileServer.sampleDir());

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WallpaperItem.baseUrl = server.start();
		DownloadQueue.clearAll();
		// AsyncTasks run synchronously when executed; only their results posted to the main looper
		// still need idling.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The sample photo list in the database and in WallpaperList, in "latest" order. */
	static void loadSampleList(Context context) throws Exception {
		// Parses the server's info_list.json, stores the items through a fresh WallpaperCache,
		// clears any saved list left by an earlier test, and installs the items in mode 0.
		JSONArray array = new JSONArray(new String(Files.readAllBytes(
				new File(LocalFileServer.sampleDir(), "info_list.json").toPath())));
		List<WallpaperItem> items = new ArrayList<WallpaperItem>();
		for (int i = 0; i < array.length(); i++)
			items.add(WallpaperItem.fromJson(array.getJSONObject(i)));
		WallpaperCache.resetInstance();
		SQLiteDatabase db = new PhotoDatabase(context, "photos_info").getWritableDatabase();
		WallpaperCache.getInstance(context).insertPhotos(items, db);
		db.close();
		WallpaperList.setSavedList(null);
		WallpaperList.init(items);
		WallpaperList.setMode(0);
	}

	/**
	 * Waits up to 500 rounds of 10 ms real sleep. Unlike HomeActivityTest's version, idle() only
	 * runs tasks already due and never moves the virtual clock.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void click(PhotoActivity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void viewerPagesSetsSavesSharesAndFavourites() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		loadSampleList(app);
		Bundle extra = new Bundle();
		// Position 0 opens the first sample photo, shown as "1/3".
		extra.putInt("position", 0);
		PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class,
				new Intent(app, PhotoActivity.class).putExtra("extra", extra)).setup().get();
		View cover = a.findViewById(R.id.photo_cover);
		TextView board = (TextView) a.findViewById(R.id.position_board);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> cover.getVisibility() == View.INVISIBLE);
		assertEquals("1/3", board.getText().toString());

		// No idle follows the click, so the progress messages can be stepped through below.
		a.findViewById(R.id.bt_next).performClick();
		// The download's progress, one message at a time.
		TextView status = (TextView) a.findViewById(R.id.tv_show);
		String waiting = a.getString(R.string.download_waiting);
		// Runs one main-looper task at a time, at most 100, until the status text moves off the
		// waiting message to a percentage.
		for (int i = 0; i < 100 && waiting.equals(status.getText().toString()); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(status.getText().toString().matches("\\d+% downloaded"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/3", board.getText().toString());
		waitFor(() -> cover.getVisibility() == View.INVISIBLE);
		// The viewer's second photo has id 2002.
		assertEquals("2002", a.photoPath);
		// Going back twice from 2/3 wraps past the first photo to the last, 2003.
		click(a, R.id.bt_pre);
		click(a, R.id.bt_pre);
		assertEquals("3/3", board.getText().toString());
		waitFor(() -> cover.getVisibility() == View.INVISIBLE);

		click(a, R.id.bt_apply);
		assertEquals(app.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
		// Applying sets 2003 as the current wallpaper and hands a bitmap to the wallpaper manager.
		SimpleWidgetTest.assertWallpaper(app, new File("2003"));
		// A cached photo that no longer decodes fails with the failure toast.
		File cached = new File(StorageDirs.getCacheDir() + "2003.dat");
		byte[] photo = Files.readAllBytes(cached.toPath());
		// The cache file holds non-image bytes for one apply, then the real bytes go back so the
		// later steps still work.
		Files.write(cached.toPath(), "broken".getBytes());
		click(a, R.id.bt_apply);
		assertEquals(app.getString(R.string.set_wallpaper_failed), ShadowToast.getTextOfLatestToast());
		Files.write(cached.toPath(), photo);

		click(a, R.id.bt_save);
		// Save writes "2003.jpg" to the images folder and shows a batch dialog; its negative
		// button must close it.
		assertTrue(new File(StorageDirs.getImagesDir() + "2003.jpg").isFile());
		AlertDialog batch = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(batch.isShowing());
		batch.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(batch.isShowing());

		click(a, R.id.bt_share);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Share starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());

		// Favouriting copies the photo into the favourite folder under its id and shows a guide
		// dialog; its positive button goes to the home screen.
		click(a, R.id.bt_favourite);
		File saved = new File(StorageDirs.getFavouriteDir() + "2003");
		assertTrue(saved.isFile() && a.favourited);
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		// The second tap un-favourites and empties the saved list. The latest dialog is still the
		// same guide, so no new guide appears.
		click(a, R.id.bt_favourite);
		assertFalse(saved.exists() || a.favourited);
		assertEquals(0, WallpaperList.getSavedList().size());
		assertEquals(guide, ShadowAlertDialog.getLatestAlertDialog());

		View top = a.findViewById(R.id.tools_top);
		MyImageView image = (MyImageView) a.findViewById(R.id.iv_show);
		// Message 90 toggles the top tools: the first send shows them and the second hides them,
		// each after one second of virtual time.
		image.toolsHandler.sendEmptyMessage(90);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, top.getVisibility());
		image.toolsHandler.sendEmptyMessage(90);
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, top.getVisibility());
	}
}
