/*
 * Runs the batch download path end to end: CategoryActivity picks a category and starts
 * BatchDownloadService, which fetches the photos from a local file server into the images folder
 * and posts one summary notification. The exchange helper prepares the database, WallpaperList and
 * a cache file, then waits for the service to stop itself. A third test points the photos at a
 * server that stalls in mid-body. It shows that the service works off the main thread and counts
 * the timed-out photo as failed.
 */
package com.norneren.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import com.norneren.network.DownloadDispatcherTest;
import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperItem;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalFileServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatchDownloadServiceTest {

	/**
	 * Photos n1 (cached), n2 and, with a broken link, n3 in one category; the exchange of
	 * `photos` photos for that category runs its batch to the end, or fails the test after 20 s.
	 */
	private static Application exchange(int photos, boolean broken) throws Exception {
		// Marks external storage as mounted before any StorageDirs path is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocalFileServer server = new LocalFileServer(LocalFileServer.sampleDir());
		// Photo URLs are built from this base, so every download in the run goes to the local
		// server.
		WallpaperItem.baseUrl = server.start();
		Application app = RuntimeEnvironment.getApplication();
		PhotoDatabase pdb = new PhotoDatabase(app, "photos_info");
		SQLiteDatabase db = pdb.getWritableDatabase();
		List items = new ArrayList();
		for (String id : broken ? new String[] {"n1", "n2", "n3"} : new String[] {"n1", "n2"}) {
			// n3 points at a file the server does not have, so its download fails.
			String file = id.equals("n3") ? "missing.jpg" : "p1.jpg";
			WallpaperItem item = WallpaperItem.fromJson(new JSONObject("{id:" + id
					+ ",tag:NA,'1':f,'2':" + file + ",'3':f,'4':" + file + "}"));
			PhotoDatabase.savePhoto(db, item);
			items.add(item);
			// Deletes any image an earlier test left, so the asserts see only this run's files.
			new File(StorageDirs.getImagesDir() + id + ".jpg").delete();
		}
		pdb.close();
		WallpaperList.setMode(2);
		WallpaperList.init(items);
		// n1 gets a six-byte cached copy, and the first test expects exactly those six bytes in
		// the images folder for n1.
		FileOutputStream cached = new FileOutputStream(StorageDirs.getCacheDir() + "n1.dat");
		cached.write("cached".getBytes());
		cached.close();

		// The exchange intent carries identify 7, the value the helper also stores as the
		// preference, so the activity accepts it.
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
				CategoryActivityTest.exchange(photos, 7L)).setup().get();
		((ListView) activity.findViewById(R.id.list)).performItemClick(null, 0, 0);
		activity.findViewById(R.id.start).performClick();
		// The activity only asks for the service to start, so the test builds the service from
		// that intent and starts it by hand.
		Intent intent = shadowOf(app).getNextStartedService();
		awaitStop(Robolectric.buildService(BatchDownloadService.class, intent).create().startCommand(0, 1).get());
		server.stop();
		// Resets WallpaperList so its static mode and items do not carry into the next test.
		WallpaperList.reset();
		return app;
	}

	/** The batch runs off the main thread, which is left alone meanwhile. */
	private static void awaitStop(BatchDownloadService service) throws InterruptedException {
		// Polls every 10 ms for at most 2000 rounds, which is the 20 s limit, because the batch
		// runs on another thread.
		for (int i = 0; i < 2000 && !shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(10);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private static String notificationText(Application app) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification must exist: the batch summary.
		assertEquals(1, shadowOf(nm).size());
		return shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void chosenPhotosLandInImagesFolder() throws Exception {
		Application app = exchange(2, false);

		// Six is the length of the word written to n1's cache file.
		assertEquals(6, new File(StorageDirs.getImagesDir() + "n1.jpg").length());
		assertEquals(new File(LocalFileServer.sampleDir(), "p1.jpg").length(),
				new File(StorageDirs.getImagesDir() + "n2.jpg").length());
		assertEquals("2 photos downloaded, 0 failed", notificationText(app));
	}

	@Test
	public void batchOfMorePhotosThanThereAreEndsAndCountsTheFailedOne() throws Exception {
		// Asks for 5 photos while only 3 exist: the batch still ends, n2 is saved, n3 fails, and
		// n1 counts as downloaded.
		Application app = exchange(5, true);
		assertTrue(new File(StorageDirs.getImagesDir() + "n2.jpg").isFile());
		assertFalse(new File(StorageDirs.getImagesDir() + "n3.jpg").exists());
		assertEquals("2 photos downloaded, 1 failed", notificationText(app));
	}

	@Test
	public void mainThreadIsFreeWhileTheServerHoldsAPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerSocket stalled = DownloadDispatcherTest.stalledServer();
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = new PhotoDatabase(app, "photos_info").getWritableDatabase();
		PhotoDatabase.savePhoto(db, WallpaperItem.fromJson(new JSONObject("{id:h1,tag:NA,'1':f,'2':p1.jpg,'3':f,'4':p1.jpg}")));
		db.close();
		// Builds the intent directly with the extras the service reads: the photo count and the
		// ids to fetch.
		Intent intent = new Intent(app, BatchDownloadService.class).putExtra("photos_count", 1)
				.putStringArrayListExtra("download_list", new ArrayList<String>(Arrays.asList("h1")));
		BatchDownloadService service = Robolectric.buildService(BatchDownloadService.class, intent)
				.create().startCommand(0, 1).get();
		// The service is still running right after startCommand returns, so the download did not
		// block the calling thread.
		assertFalse(shadowOf(service).isStoppedBySelf());
		// The read times out and the photo fails.
		awaitStop(service);
		// Closes the listening socket once the service has stopped.
		stalled.close();
		assertEquals("0 photos downloaded, 1 failed", notificationText(app));
	}
}
