/*
 * Loads the sample photo list, opens AlbumsActivity and checks its grid: one cell per tag with the
 * count in the label, covers fetched from a local server, and a tap on a cover opening
 * HomeActivity with WallpaperList set to that tag.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norneren.network.DownloadQueue;
import com.norneren.photos.WallpaperItem;
import com.norneren.photos.WallpaperList;

import localserver.LocalFileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

	@Test
	public void cellPerTagWithCoverAndTapOpensHomeOnTag() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LocalFileServer server = new LocalFileServer(LocalFileServer.sampleDir());
		// Photo URLs are built from this base, so the covers come from the local server.
		WallpaperItem.baseUrl = server.start();
		DownloadQueue.clearAll();
		// AsyncTasks run inline, so cover downloads happen within the calls that start them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			PhotoActivityTest.loadSampleList(app);
			AlbumsActivity a = Robolectric.setupActivity(AlbumsActivity.class);
			GridView grid = (GridView) a.findViewById(R.id.albums);
			ListAdapter adapter = grid.getAdapter();
			// The sample list spans three tags, giving three cells.
			assertEquals(3, adapter.getCount());
			int sky = 0;
			// Searches the cells for the label Sky(1), so the test does not depend on cell order.
			while (!((TextView) adapter.getView(sky, null, grid).findViewById(R.id.tag_album))
					.getText().toString().equals("Sky(1)"))
				sky++;
			// Waits until the first cell's cover image is visible, which shows the covers have
			// loaded.
			PhotoActivityTest.waitFor(() -> adapter.getView(0, null, grid)
					.findViewById(R.id.iv_album).getVisibility() == View.VISIBLE);

			adapter.getView(sky, null, grid).findViewById(R.id.iv_album).performClick();
			Intent home = shadowOf(a).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
			// Mode 3 and tag SK must already be set when HomeActivity starts.
			assertEquals(3, WallpaperList.getMode());
			assertEquals("SK", WallpaperList.getCurrentTag());
		} finally {
			// Stops the server even when an assert fails.
			server.stop();
		}
	}
}
