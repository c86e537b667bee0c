/*
 * A manual preview rather than a check: launch asserts nothing, so it passes whenever the activity
 * starts and the file is written. Its output is the PNG and the printed text of every visible
 * TextView. NATIVE graphics mode is what makes draw put real pixels into the bitmap.
 */
package com.norneren.plugin.batch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the plug-in from its MainActivity in Robolectric, its host, with the wallpaper app installed
 * beside it, writes a screenshot to target/screenshots/plugin.png and prints what the screen shows.
 * Run: mvn -q test -pl batch-plugin -am -Dtest=PluginLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginLauncher {

	@Test
	public void launch() throws Exception {
		MainActivityTest.installWallpaperApp(RuntimeEnvironment.getApplication());

		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets posted layout work finish, so the decor view has a size before the bitmap is made
		// from it; a zero size would make createBitmap throw.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots/plugin.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
		print(root, "");
	}

	/**
	 * Depth first, two more spaces per level. A view that is not VISIBLE is skipped with all its
	 * children, and only TextViews, buttons among them, print a line.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
