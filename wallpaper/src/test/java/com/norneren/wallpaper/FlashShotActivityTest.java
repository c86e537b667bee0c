/*
 * Drives FlashShotActivity through a camera round trip. On start, the activity asks for
 * ACTION_IMAGE_CAPTURE with its tempPath file as the output. The test writes a small JPEG to that
 * path itself and returns RESULT_OK. It then checks that the temp file is removed, one JPEG is
 * filed under the images folder, and the system wallpaper is two screens wide and one screen high.
 * NATIVE graphics mode gives real pixels and real JPEG encoding and decoding.
 */
package com.norneren.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.norneren.photos.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashShotActivityTest {

	@Test
	public void cameraPhotoBecomesCroppedWallpaper() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Below SDK 30 Intent sends the file to the media scanner, which Robolectric lacks.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
		FlashShotActivity a = Robolectric.setupActivity(FlashShotActivity.class);
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File temp = new File(a.tempPath);
		assertEquals(Uri.fromFile(temp), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// On the 320x470 screen 40x29 scales by 470/29 to 648x469.99: just under the target height.
		try (FileOutputStream out = new FileOutputStream(temp)) {
			// The bitmap is left blank because only its 40x29 size matters to the scaling check.
			Bitmap.createBitmap(40, 29, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The data intent is null because the camera writes to the EXTRA_OUTPUT file rather than
		// returning the image.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

		assertFalse(temp.exists());
		// The name must be digit groups joined by dashes, such as "12-34.jpg", and exactly one
		// such file may exist.
		assertEquals(1, new File(StorageDirs.getImagesDir()).list((d, n) -> n.matches("\\d+(-\\d+)+\\.jpg")).length);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		DisplayMetrics m = a.getResources().getDisplayMetrics();
		// The wallpaper spans two screen widths, for example 640 wide on the 320 px screen.
		assertEquals(m.widthPixels * 2, wallpaper.getWidth());
		assertEquals(m.heightPixels, wallpaper.getHeight());
		assertTrue(a.isFinishing());
	}
}
