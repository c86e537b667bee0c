/*
 * Runs the whole app from HomeActivity against the sample server as a demonstration rather than a
 * check: it makes no assertions. After a fixed wait, the decor view is drawn into a PNG and the
 * visible view tree is printed as indented lines.
 */
package com.norneren.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.norneren.network.PhotoSyncer;
import com.norneren.photos.WallpaperItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalFileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the wallpaper app from HomeActivity in Robolectric, its host, against the local server on
 * stubs/sample, writes a screenshot to target/screenshots/home.png and prints what the screen shows.
 * Run: mvn -q test -pl wallpaper -am -Dtest=HomeLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeLauncher {

	@Test
	public void launch() throws Exception {
		LocalFileServer server = new LocalFileServer(LocalFileServer.sampleDir());
		String base = server.start();
		WallpaperItem.baseUrl = base;
		MobclickAgent.serverUrl = base;
		PhotoSyncer.listUrl = base + "info_list.json";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// let the list load, the door open and the thumbnails arrive
		for (int i = 0; i < 300; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/home.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
		print(root, "");
		server.stop();
	}

	/**
	 * Walks the view tree depth first, two spaces deeper per level. An invisible or gone view is
	 * skipped together with all its children. TextView subclasses such as Button print under their
	 * own class name, and a grid prints only its adapter's item count.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof GridView) {
			System.out.println(indent + "GridView: " + ((GridView) view).getAdapter().getCount() + " thumbnails");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
