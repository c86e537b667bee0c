package com.norneren.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		door.startOpen();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, opened[0]);
		// The door runs on the wall clock.
		Thread.sleep(850);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(850));
		assertEquals(1, opened[0]);
		assertEquals(240, door.currentOffset);
	}
}
