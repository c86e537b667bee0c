/*
 * Tests the home screen widget, the lock-screen wallpaper change and BitmapCache.centerCrop. It
 * also provides two helpers that other tests reuse: favourites() builds a folder of three
 * favourites with the first as current wallpaper, and assertWallpaper() checks both the recorded
 * current wallpaper and the bitmap sent to WallpaperManager. Both helpers reset WallpaperCache
 * afterwards, so the next getInstance reads state afresh.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.norneren.photos.BitmapCache;
import com.norneren.photos.SettingsManager;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import localserver.LocalFileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleWidgetTest {

	/** Three favourites, the first of them the current wallpaper; returns them in the folder's order. */
	public static File[] favourites(Context context) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WallpaperCache.resetInstance();
		SettingsManager.resetInstance();
		// The favourite folder path is used below as a string prefix to which bare file names are
		// appended.
		String dir = StorageDirs.getFavouriteDir();
		for (File old : new File(dir).listFiles())
			old.delete();
		for (String name : new String[] {"p1.jpg", "p2.jpg", "p3.jpg"})
			Files.copy(new File(LocalFileServer.sampleDir(), name).toPath(), new File(dir + name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		// The order comes from listFiles, not from the names, and the tests index into that same
		// array.
		File[] files = new File(dir).listFiles();
		WallpaperCache.getInstance(context).setCurrentWallpaper(files[0].getName());
		// Reset after recording, so the activity or receiver under test loads the current
		// wallpaper from storage.
		WallpaperCache.resetInstance();
		return files;
	}

	/** The current wallpaper is the given file, and a bitmap went to the wallpaper manager. */
	public static void assertWallpaper(Context context, File expected) {
		assertEquals(expected.getName(), WallpaperCache.getInstance(context).getCurrentWallpaper());
		// Reset after reading, so a later assertion or step starts from stored state.
		WallpaperCache.resetInstance();
		assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
	}

	@Test
	public void tapSetsNextFavourite() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File[] files = favourites(app);
		// The widget action advances to the next favourite in folder order, from files[0] to
		// files[1].
		app.sendBroadcast(new Intent("com.norneren.widgetaction"));
		shadowOf(Looper.getMainLooper()).idle();
		assertWallpaper(app, files[1]);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void centerCropKeepsTheMiddleInTheTargetShape() {
		// 400x200: a red middle 200 px wide between blue sides.
		Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		wide.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(wide).drawRect(100, 0, 300, 200, red);
		// Crops 400x200 to 100x100 by scaling by 0.5 to 200x100 and keeping the middle 100 px,
		// which is the original 100 to 300: all red. Pixels 2 and 97 test both edges.
		Bitmap crop = BitmapCache.centerCrop(wide, 100, 100);
		assertEquals(100, crop.getWidth());
		assertEquals(100, crop.getHeight());
		assertEquals(Color.RED, crop.getPixel(2, 50));
		assertEquals(Color.RED, crop.getPixel(97, 50));
	}

	@Test
	public void screenLockChangesWallpaperOnlyWhenSet() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File[] files = favourites(app);
		// The service is created and started before the broadcasts are sent.
		Robolectric.buildService(ACService.class).create().startCommand(0, 1);
		// With setting_lock_screen still unset, an unlock must leave files[0] as the current
		// wallpaper.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(files[0].getName(), WallpaperCache.getInstance(app).getCurrentWallpaper());

		// Once the preference is set, the next SCREEN_OFF advances the wallpaper to files[1].
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("setting_lock_screen", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertWallpaper(app, files[1]);
	}
}
