/*
 * Inflates the NumberPicker from its preference layout and checks three things: wrapping at the
 * top of the range, typed values inside and outside the range, and repeated steps while the
 * decrement button is held.
 */
package com.norneren.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.norneren.wallpaper.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

	@Test
	public void staysInRangeAndRepeatsWhileHeld() {
		NumberPicker picker = (NumberPicker) LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.number_picker_pref, null).findViewById(R.id.pref_num_picker);
		picker.setRange(1, 10);
		picker.setCurrent(10);
		picker.mIncrementButton.performClick();
		// Incrementing past the top, 10, wraps to the bottom, 1.
		assertEquals(1, picker.getCurrent());

		picker.mText.setText("7");
		assertEquals(7, picker.getCurrent());
		picker.mText.setText("12");
		// 12 lies outside 1 to 10, so the last valid value, 7, stays.
		assertEquals(7, picker.getCurrent());

		// Held: steps at 0, 300 and 600 ms, then stops on release.
		picker.mDecrementButton.performLongClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
		picker.mDecrementButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Three held steps from 7 give 4, and the release stops any further step during the next
		// second.
		assertEquals(4, picker.getCurrent());
	}
}
