/*
 * Tests OfflineActivity's saved-photo grid. A shared helper, also used by FavouriteActivityTest,
 * empties the favourite folder and fills it with SimpleWidgetTest's three favourites. The test
 * enters manage mode, selects the first item, moves it one place right and deletes it, then leaves
 * manage mode. Finally it checks that the first back press only shows a toast and the second
 * finishes the activity.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperList;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

	/** SimpleWidgetTest's three favourites, alone in the favourite folder. */
	static void favourites(Context context) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Empties the folder before SimpleWidgetTest adds its three files, so no earlier favourite
		// changes the count of three.
		for (File old : new File(StorageDirs.getFavouriteDir()).listFiles())
			old.delete();
		SimpleWidgetTest.favourites(context);
	}

	@Test
	public void manageMovesAndDeletesAndSecondBackExits() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		favourites(app);
		OfflineActivity a = Robolectric.setupActivity(OfflineActivity.class);
		GridView grid = (GridView) a.findViewById(R.id.gridview_offline);
		// The live saved list is kept, so the moves and deletes made through the screen show up in
		// it directly.
		List saved = WallpaperList.getSavedList();
		assertEquals(3, grid.getAdapter().getCount());
		String first = (String) saved.get(0);

		Button manage = (Button) a.findViewById(R.id.manage_offline);
		manage.performClick();
		assertEquals(app.getString(R.string.done), manage.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tools_offline).getVisibility());
		// In manage mode a tap selects the cell and shows the move tools instead of opening the
		// viewer.
		grid.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tools_container_offline).getVisibility());
		// Moving right swaps the selected item one place later, from index 0 to 1.
		a.findViewById(R.id.right_offline).performClick();
		assertEquals(first, saved.get(1));

		// Cell 1 is built straight from the adapter; after the move it holds `first`, so its
		// delete button must remove that file and list entry.
		View cell = grid.getAdapter().getView(1, null, grid);
		cell.findViewById(R.id.delete_favourite).performClick();
		assertFalse(new File(StorageDirs.getFavouriteDir() + first).exists());
		assertFalse(saved.contains(first));
		manage.performClick();
		assertEquals(View.GONE, a.findViewById(R.id.tools_offline).getVisibility());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only warns; the activity finishes on the second
		// press.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(app.getString(R.string.back_confirm), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}
}
