/*
 * Opens a SlidingDoorView and checks three things: its listener hears onDoorOpened exactly once,
 * only after 900 ms of wall-clock time, and the door ends at offset 240, half the 480 width.
 */
package com.norneren.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SlidingDoorViewTest {

	@Test
	public void doorEndsOpenAndTellsItsListener() throws Exception {
		SlidingDoorView door = new SlidingDoorView(RuntimeEnvironment.getApplication(), null);
		door.layout(0, 0, 480, 800);
		final int[] opened = new int[1];
		door.setOnSlidingDoorListener(new SlidingDoorView.OnSlidingDoorListener() {
			public void onDoorOpened() {
				opened[0]++;
			}

			public void onDoorClosed() {
			}
		});
		long start = System.currentTimeMillis();
		door.startOpen();
		// The host's clock runs ahead of the wall clock, and no frame is drawn.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(900));
		// 900 ms of looper time alone is not enough, so the door has not opened yet.
		assertEquals(0, opened[0]);
		// Steps the looper in 16 ms frames while real time catches up to 900 ms.
		while (System.currentTimeMillis() - start < 900) {
			Thread.sleep(10);
			looper.idleFor(Duration.ofMillis(16));
		}
		assertEquals(1, opened[0]);
		// A further second must bring no second onDoorOpened call.
		looper.idleFor(Duration.ofSeconds(1));
		assertEquals(1, opened[0]);
		assertEquals(240, door.currentOffset);
	}
}
