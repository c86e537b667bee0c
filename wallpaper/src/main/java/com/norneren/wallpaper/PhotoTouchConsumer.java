/*
 * Touch listener that returns true for every event, so it consumes all touches on its view.
 */
package com.norneren.wallpaper;

import android.view.MotionEvent;
import android.view.View;

final class PhotoTouchConsumer implements View.OnTouchListener {
	final PhotoActivity activity;

	PhotoTouchConsumer(PhotoActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
