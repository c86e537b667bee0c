package com.norneren.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.ListView;

import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperItem;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalFileServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatchDownloadServiceTest {

	@Test
	public void chosenPhotosLandInImagesFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocalFileServer server = new LocalFileServer(LocalFileServer.sampleDir());
		WallpaperItem.baseUrl = server.start();
		Application app = RuntimeEnvironment.getApplication();
		PhotoDatabase pdb = new PhotoDatabase(app, "photos_info");
		SQLiteDatabase db = pdb.getWritableDatabase();
		List items = new ArrayList();
		for (String id : new String[] {"n1", "n2"}) {
			WallpaperItem item = WallpaperItem.fromJson(new JSONObject("{id:" + id
					+ ",tag:NA,'1':f,'2':p1.jpg,'3':f,'4':p1.jpg}"));
			PhotoDatabase.savePhoto(db, item);
			items.add(item);
		}
		pdb.close();
		WallpaperList.setMode(2);
		WallpaperList.init(items);
		FileOutputStream cached = new FileOutputStream(StorageDirs.getCacheDir() + "n1.dat");
		cached.write("cached".getBytes());
		cached.close();

		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class,
				CategoryActivityTest.exchange(2, 7L)).setup().get();
		((ListView) activity.findViewById(R.id.list)).performItemClick(null, 0, 0);
		activity.findViewById(R.id.start).performClick();
		Intent intent = shadowOf(app).getNextStartedService();
		Robolectric.buildService(BatchDownloadService.class, intent).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		server.stop();

		assertEquals(6, new File(StorageDirs.getImagesDir() + "n1.jpg").length());
		assertEquals(new File(LocalFileServer.sampleDir(), "p1.jpg").length(),
				new File(StorageDirs.getImagesDir() + "n2.jpg").length());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		WallpaperList.reset();
	}
}
