/*
 * Tests HomeActivity against a LocalFileServer that serves the sample folder. setUp points
 * WallpaperItem, MobclickAgent and PhotoSyncer at that server and clears the singletons and static
 * state, so each test starts from an empty cache. The helpers seed the photo database, start the
 * activity and wait for its door view to go, read the grid and counter of the pager's current
 * screen, and replay touch drags. The tests cover first load, tab switching, paging by swipe and
 * by the number picker, the rating prompt and the offline fallback.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.norneren.adapter.PhotoAdapter;
import com.norneren.network.DownloadQueue;
import com.norneren.network.PhotoSyncer;
import com.norneren.photos.BitmapCache;
import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.SettingsManager;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperItem;
import com.norneren.photos.WallpaperList;
import com.norneren.views.NumberPicker;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalFileServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * One server per test instance; it is only started in setUp and stopped in tearDown.
	 */
	private final LocalFileServer server = new LocalFileServer(LocalFileServer.sampleDir());

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Both fields receive the same base URL that start() returns.
		WallpaperItem.baseUrl = MobclickAgent.serverUrl = server.start();
		// Built from baseUrl, so it must come after the line above.
		PhotoSyncer.listUrl = WallpaperItem.baseUrl + "info_list.json";
		SettingsManager.resetInstance();
		WallpaperCache.resetInstance();
		DownloadQueue.clearAll();
		BitmapCache.clearCache();
		WallpaperList.setMode(0);
		// Cleared so the offline test's wait cannot succeed on a dialog left by an earlier test.
		HomeActivity.loadFailedDialog = null;
	}

	@After
	public void tearDown() {
		server.stop();
		// the singletons keep this test's context
		SettingsManager.resetInstance();
		WallpaperCache.resetInstance();
	}

	/**
	 * Polls up to 300 rounds. Each round sleeps 10 ms of real time so background threads can
	 * progress, then advances the main looper's virtual clock by 10 ms. The whole wait is about 3
	 * s, and the final assert turns a timeout into a test failure.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		assertTrue(done.getAsBoolean());
	}

	/** Thirteen photos in the database, every second one hot. */
	private static void seed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		PhotoSyncer.initSizes(app);
		SQLiteDatabase db = new PhotoDatabase(app, "photos_info").getWritableDatabase();
		// Ids run from 3001 to 3013. Even i (2 to 12) gets tag HSK, so 6 of the 13 are the items
		// the hot tab later expects.
		for (int i = 1; i <= 13; i++) {
			PhotoDatabase.savePhoto(db, WallpaperItem.fromJson(new JSONObject("{'id':'" + (3000 + i)
					+ "','tag':'" + (i % 2 == 0 ? "HSK" : "AB") + "','1':'w','2':'t1.jpg','3':'w','4':'p1.jpg'}")));
		}
		db.close();
	}

	/** Home once its door has opened on the loaded list. */
	private static HomeActivity start() throws Exception {
		// setup() drives create, start and resume before the wait begins.
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View door = a.findViewById(R.id.home_door);
		// The door view going GONE marks that the list has loaded and the grid is ready.
		waitFor(() -> door.getVisibility() == View.GONE);
		return a;
	}

	private static GridView page(HomeActivity a) {
		// The pager holds several screens, so the grid is looked up inside the child at the
		// current screen index; this makes it follow swipes.
		return (GridView) a.pager.getChildAt(a.pager.getCurrentScreen()).findViewById(R.id.gridview_photos);
	}

	private static String counter(HomeActivity a) {
		return ((TextView) a.findViewById(R.id.home_counter)).getText().toString();
	}

	@Test
	public void loadsBundledListIntoPagesOfSixThumbnailsFromServer() throws Exception {
		// The asset is read as plain JSON text despite its extension. The counter expects
		// ceil(n/6) pages: 13 items give (13+5)/6 = 3.
		int bundled = new JSONArray(new String(Files.readAllBytes(Paths.get("assets/data/info_pack.rar")))).length();
		HomeActivity a = start();
		assertEquals(bundled, WallpaperList.getCurrentList().size());
		assertEquals("1/" + (bundled + 5) / 6, counter(a));
		GridView grid = page(a);
		int cells = Math.min(6, bundled);
		assertEquals(cells, grid.getAdapter().getCount());
		// The last cell's image turning visible is taken as the sign that every thumbnail on the
		// page has arrived.
		waitFor(() -> grid.getChildCount() == cells
				&& grid.getChildAt(cells - 1).findViewById(R.id.image).getVisibility() == View.VISIBLE);
		for (int i = 0; i < cells; i++) {
			// Every item shown must have its thumbnail cached as "<id>.dat" in the thumbnails
			// folder.
			assertTrue(new File(StorageDirs.getThumbnailsDir() + grid.getAdapter().getItem(i) + ".dat").isFile());
			assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.image).getVisibility());
		}
	}

	@Test
	public void tabSwitchesTheList() throws Exception {
		seed();
		HomeActivity a = start();
		// The hot tab sets currentTab to 1 and narrows the list to the six HSK items, which fit on
		// one page.
		a.findViewById(R.id.home_tab_hot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, HomeActivity.currentTab);
		List hot = WallpaperList.getCurrentList();
		assertEquals(6, hot.size());
		PhotoAdapter adapter = (PhotoAdapter) page(a).getAdapter();
		assertEquals(6, adapter.getCount());
		assertEquals(hot.get(5), adapter.getItem(5));
		assertEquals("1/1", counter(a));

		a.findViewById(R.id.home_text_latest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, WallpaperList.getMode());
		// Latest mode restores all 13 items with 3001 first, giving three pages.
		assertEquals("3001", adapter.getItem(0));
		assertEquals("1/3", counter(a));
	}

	/** A swipe forward (right to left) or back, then the scroll's end. */
	private static void swipe(HomeActivity a, boolean forward) {
		// Moves 260 px in 80 ms, well above any flick threshold.
		drag(a, forward, new int[] { 300, 260, 200, 120, 40 }, new int[] { 0, 20, 40, 60, 80 });
	}

	/** A drag through xs at the times (ms) given, mirrored going back, then the scroll's end. */
	private static void drag(HomeActivity a, boolean forward, int[] xs, int[] times) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Going back mirrors each x around 170, so 300 becomes 40 and 40 becomes 300.
			int x = forward ? xs[i] : 340 - xs[i];
			// Every event shares the down time t, and its event time grows by times[i], so the
			// pager sees the intended velocity.
			a.pager.dispatchTouchEvent(MotionEvent.obtain(t, t + times[i], action, x, 100, 0));
		}
		// Two seconds of virtual time let the pager's scroll animation run out before the frames
		// are drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The host draws no frames: two frames end the pager's scroll.
		View root = a.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		root.draw(canvas);
		root.draw(canvas);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The counter names the page, of seven, whose photos the grid on screen shows. */
	private static void assertShows(HomeActivity a, int page) {
		assertEquals(page + "/7", counter(a));
		// Page n starts at list index 6*(n-1); page 5, for example, must begin with item 24.
		assertEquals(WallpaperList.getCurrentList().get(6 * (page - 1)), page(a).getAdapter().getItem(0));
	}

	@Test
	public void swipesPagePickerAndTabReturnKeepGridAndCounterInStep() throws Exception {
		JSONArray list = new JSONArray();
		// 42 items give exactly seven full pages of six, matching the "/7" in assertShows.
		for (int i = 1; i <= 42; i++) {
			list.put(new JSONObject("{'id':'" + (4000 + i) + "','tag':'" + (i % 2 == 0 ? "HSK" : "AB")
					+ "','1':'w','2':'t1.jpg','3':'w','4':'p1.jpg'}"));
		}
		File dir = Files.createTempDirectory("list").toFile();
		Files.write(new File(dir, "info_list.json").toPath(), list.toString().getBytes("UTF-8"));
		LocalFileServer listServer = new LocalFileServer(dir);
		PhotoSyncer.listUrl = listServer.start() + "info_list.json";
		Context app = RuntimeEnvironment.getApplication();
		PhotoSyncer.initSizes(app);
		// The sync runs before the activity starts, so the database already holds the 42 items;
		// the list server can then be stopped.
		new PhotoSyncer().sync(app);
		listServer.stop();
		HomeActivity a = start();
		a.findViewById(R.id.home_text_latest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(a, 1);
		swipe(a, true);
		assertShows(a, 2);

		a.findViewById(R.id.home_counter).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((NumberPicker) dialog.findViewById(R.id.pref_num_picker)).setCurrent(5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(a, 5);
		swipe(a, false);
		assertShows(a, 4);
		swipe(a, true);
		assertShows(a, 5);
		swipe(a, true);
		assertShows(a, 6);

		// Switching to hot and back to latest must keep page 6 rather than reset to page 1.
		a.findViewById(R.id.home_tab_hot).performClick();
		a.findViewById(R.id.home_text_latest).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(a, 6);
		swipe(a, false);
		assertShows(a, 5);
		swipe(a, true);
		assertShows(a, 6);

		// A drag that starts slowly, then ends in a quick 45 px flick, still turns the page.
		drag(a, true, new int[] { 300, 280, 265, 250, 235 }, new int[] { 0, 1000, 1020, 1040, 1060 });
		assertShows(a, 7);
	}

	@Test
	public void ratingPromptAfterFiveLaunchesOfThisVersion() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The stored versionCode matches the installed one, so the per-version count of 5 applies
		// to this launch.
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		// Twelve launches so far, five of them of this version.
		app.getSharedPreferences("Launch", Context.MODE_PRIVATE).edit().putInt("versionCode", version)
				.putInt("LaunchTimes", 12).putInt("VersionLaunchTimes", 5).commit();
		HomeActivity a = start();
		String rating = a.getString(R.string.home_rating);
		// All shown dialogs are scanned, because others may appear; a match needs the rating
		// string as its message.
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
				&& rating.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))));
	}

	@Test
	public void loadFailedOfflineChoiceOpensOfflineActivity() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no Wi-Fi or mobile network info the app sees no connection, so loading fails and
		// loadFailedDialog gets set.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(() -> HomeActivity.loadFailedDialog != null);
		// The positive button is the offline choice, which starts OfflineActivity and finishes
		// Home.
		HomeActivity.loadFailedDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OfflineActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
