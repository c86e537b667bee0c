/*
 * Tests, under Robolectric, that confirming an offered update downloads the APK from a local file
 * server, resuming after a partial file already stored, and then either opens the installer or
 * posts a failure notice. The download helper serves the APK and update.json from a temporary
 * folder, stages the partial .tmp file and its byte count, starts the update check, clicks the
 * dialog's positive button and idles the main looper before the test asserts.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.mobclick.android.MobclickAgent;
import com.norneren.photos.StorageDirs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import localserver.LocalFileServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UpdateResponseListenerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Offers version 2.0 whose APK has the given bytes, 1000 of them already stored; confirms. */
	private HomeActivity download(byte[] apk, byte[] stored) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTasks run on the calling thread, so the download is finished by the time the click
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Files.write(new File(folder.getRoot(), "app.apk").toPath(), apk);
		Files.write(new File(folder.getRoot(), "update.json").toPath(),
				"{version:'2.0',path:'app.apk',update_log:'-'}".getBytes());
		LocalFileServer server = new LocalFileServer(folder.getRoot());
		// Points MobclickAgent at the local server, so update.json and app.apk come from the
		// temporary folder.
		MobclickAgent.serverUrl = server.start();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).get();
		// The partial file and the count saved under "WallPaper2.0" both describe the stored head
		// that the download should resume after.
		Files.write(new File(StorageDirs.getDownloadDir() + "WallPaper2.0.apk.tmp").toPath(), stored);
		activity.getSharedPreferences("download-apk", 0).edit().putInt("WallPaper2.0", stored.length).commit();

		MobclickAgent.setUpdateListener(new UpdateResponseListener(activity, false));
		MobclickAgent.update(activity);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs callbacks posted to the main thread, such as starting the installer or
		// posting the notice.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
		return activity;
	}

	@Test
	public void downloadResumesFromStoredOffsetAndOpensInstaller() throws Exception {
		byte[] apk = new byte[3000];
		Arrays.fill(apk, (byte) 1);
		byte[] stored = new byte[1000];
		HomeActivity activity = download(apk, stored);

		File file = new File(StorageDirs.getDownloadDir() + "WallPaper2.0.apk");
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		// the stored head is kept and only the rest was fetched
		System.arraycopy(stored, 0, apk, 0, stored.length);
		// Expected content is 1000 zero bytes followed by 2000 one bytes; a full refetch would
		// leave ones at the start.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void tooShortDownloadEndsInFailureNotice() throws Exception {
		// A 1010-byte APK with 1000 bytes stored is expected to fail rather than install.
		HomeActivity activity = download(new byte[1010], new byte[1000]);

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is looked up by its id, which is the value of R.drawable.icon.
		Notification notice = shadowOf(nm).getNotification(R.drawable.icon);
		assertEquals(activity.getString(R.string.apk_download_failed),
				notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
