/*
 * Runs DownloadQueue and DownloadDispatcher through failing downloads. Offline, a failed thumbnail
 * brings up a network dialog whose buttons lead to Wi-Fi settings or to OfflineActivity. That
 * dialog, held in the static networkDialog, must act on the activity that asked last, not on a
 * destroyed one. A server that stalls in mid-body makes the download fail without leaving a
 * thumbnail file. stalledServer is shared with BatchDownloadServiceTest.
 */
package com.norneren.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperItem;
import com.norneren.wallpaper.OfflineActivity;
import com.norneren.wallpaper.R;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadDispatcherTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The dialog and the queue are static, so each test clears them first and does not see the
		// last test's state.
		DownloadDispatcher.networkDialog = null;
		DownloadQueue.clearAll();
		// AsyncTasks run inline on the caller, so a download finishes within the enqueue call.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static Activity offline(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both the Wi-Fi and the mobile network info removed, the device reads as offline.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		return activity;
	}

	@Test
	public void failedDownloadOfflineShowsNetworkDialog() {
		Activity activity = offline(Robolectric.buildActivity(Activity.class).setup().get());

		// no such photo in the database: the download fails
		DownloadQueue.enqueueThumbnail("missing", activity, new Handler(Looper.getMainLooper()));
		// Runs the failure handling posted to the main looper, which shows the dialog.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.network_unavailable), shadowOf(dialog).getTitle());
		// The positive button opens a second dialog listing settings screens, and its item 0 leads
		// to the Wi-Fi settings.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// The same dialog's negative button sends the user to OfflineActivity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OfflineActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void networkDialogOnALaterScreenActsOnThatScreen() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		offline(first.get());
		DownloadQueue.enqueueThumbnail("missing", first.get(), new Handler(Looper.getMainLooper()));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The first activity is destroyed while networkDialog may still refer to its dialog.
		first.pause().stop().destroy();

		Activity second = offline(Robolectric.buildActivity(Activity.class).setup().get());
		DownloadQueue.enqueueThumbnail("missing", second, new Handler(Looper.getMainLooper()));
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button must now start OfflineActivity from the second activity and finish
		// that activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OfflineActivity.class.getName(),
				shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}

	/**
	 * A server, the photos' base URL, that answers one request with the headers and 10 of 1000
	 * bytes, then sends nothing until the client goes.
	 */
	public static ServerSocket stalledServer() throws IOException {
		// Port 0 picks any free port; a backlog of 1 on loopback is enough for the single client
		// expected.
		ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread serverThread = new Thread(() -> {
			try (Socket socket = stalled.accept()) {
				// Reads the request once, without parsing it, before replying.
				socket.getInputStream().read(new byte[4096]);
				// Promises 1000 bytes but sends only 10, so the client's read waits for the rest.
				socket.getOutputStream().write(
						"HTTP/1.0 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".getBytes("US-ASCII"));
				// Blocks until the client goes or the socket is closed, which holds the body open.
				socket.getInputStream().read();
			} catch (IOException e) {
			}
		});
		// A daemon thread, so a thread stuck here never keeps the test JVM alive.
		serverThread.setDaemon(true);
		serverThread.start();
		// Points every photo URL at this server.
		WallpaperItem.baseUrl = "http://127.0.0.1:" + stalled.getLocalPort() + "/";
		return stalled;
	}

	@Test
	public void stalledServerFailsTheDownload() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// This test needs the download on a real background thread, so it replaces the inline
		// executor set in setUp.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		ServerSocket stalled = stalledServer();
		SQLiteDatabase db = new PhotoDatabase(app, "photos_info").getWritableDatabase();
		PhotoDatabase.savePhoto(db, WallpaperItem.fromJson(new JSONObject("{id:s1,tag:NA,'1':f,'2':p1.jpg,'3':f,'4':p1.jpg}")));
		db.close();

		List<Integer> states = new ArrayList<Integer>();
		DownloadQueue.enqueueThumbnail("s1", app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Records each message code the dispatcher posts; the loop below waits for code 4.
				states.add(msg.what);
			}
		});
		// Polls up to 2000 times at 10 ms and idles the looper each round so that posted messages
		// reach the handler.
		for (int i = 0; i < 2000 && !states.contains(4); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		stalled.close();
		assertTrue(states.contains(4));
		// A failed download must leave no partial thumbnail file behind.
		assertFalse(new File(StorageDirs.getThumbnailsDir() + "s1.dat").exists());
	}
}
