/*
 * Takes MyImageView through a bitmap load, a double tap, a pan, an over-limit zoom and a pinch
 * below the fitted size, checking that scale and translation stay within the view's limits.
 */
package com.norneren.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyImageViewTest {

	@Test
	public void zoomAndPanStayWithinBounds() {
		MyImageView view = new MyImageView(RuntimeEnvironment.getApplication(), null);
		// Lays the view out at 480 by 800 so fitting and bounds have a size to work from.
		view.layout(0, 0, 480, 800);
		// Twice the view's size: fitted at 1, max zoom 2 * 4.
		view.setImageBitmapReset(Bitmap.createBitmap(960, 1600, Bitmap.Config.RGB_565), 0, true);
		assertEquals(8F, view.getMaxZoom(), 0.01F);

		// A double tap doubles the zoom, animated.
		touch(view, MotionEvent.ACTION_DOWN, 0);
		touch(view, MotionEvent.ACTION_UP, 50);
		touch(view, MotionEvent.ACTION_DOWN, 150);
		touch(view, MotionEvent.ACTION_UP, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2F, view.getScale(), 0.01F);

		// A pan past the edge stops with the image's left edge at the view's.
		view.scrollBy(5000F, 0F);
		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		// A translation X of 0 means the image's left edge sits on the view's left edge.
		assertEquals(0F, values[Matrix.MTRANS_X], 0.5F);

		view.zoomTo(50F, 240, 400);
		// The request for 50 is clamped to the maximum of 8.
		assertEquals(8F, view.getScale(), 0.01F);

		// Pinched below the fitted size, it returns to 1 on release.
		view.zoomTo(0.9F, 240, 400);
		// Lifting the finger after the pinch triggers the animated return to the fitted size.
		touch(view, MotionEvent.ACTION_UP, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1F, view.getScale(), 0.01F);
	}

	private static void touch(MyImageView view, int action, long time) {
		// Every event is at the view centre, 240,400; the times put the second tap 100 ms after
		// the first one ends.
		view.onTouchEvent(MotionEvent.obtain(0, time, action, 240, 400, 0));
	}
}
