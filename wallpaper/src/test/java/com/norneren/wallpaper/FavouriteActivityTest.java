/*
 * Checks the favourites screen under Robolectric. Three favourites are placed in the favourite
 * folder and loaded into WallpaperCache before the activity is built. The test then toggles the
 * manage button twice and follows a grid tap into the viewer by building PhotoActivity from the
 * intent the screen started.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.norneren.photos.WallpaperCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteActivityTest {

	@Test
	public void manageTogglesToolsAndTapOpensViewerOnSavedList() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// From SDK 24 on, preferences readable or writable by other apps are refused.
		app.getApplicationInfo().targetSdkVersion = 24;
		OfflineActivityTest.favourites(app);
		// Loads the favourites into the cache singleton before the activity is built, so the grid
		// and the viewer's favourited flag work from this three-item list.
		WallpaperCache.getInstance(app).loadFavourites();
		FavouriteActivity a = Robolectric.setupActivity(FavouriteActivity.class);
		Button manage = (Button) a.findViewById(R.id.manage_favourite);
		manage.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tools_favourite).getVisibility());
		manage.performClick();
		assertEquals(View.GONE, a.findViewById(R.id.tools_favourite).getVisibility());

		GridView grid = (GridView) a.findViewById(R.id.gridview_favourite);
		// Position 1 is the second of the three saved items, which is why the viewer must show
		// "2/3".
		grid.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		// Robolectric records started intents without launching them, so the captured intent is
		// handed to a fresh PhotoActivity by hand.
		PhotoActivity p = Robolectric.buildActivity(PhotoActivity.class, viewer).setup().get();
		assertEquals("2/3", ((TextView) p.findViewById(R.id.position_board)).getText().toString());
		assertEquals(View.INVISIBLE, p.findViewById(R.id.photo_cover).getVisibility());
		assertTrue(p.favourited);
	}
}
