/*
 * On a down event, forwards the touch to the ads container and marks the ad ready while adReady is
 * false, or clears AppSettings.enabled once it is true. On an up event, forwards to the ads while
 * AppSettings.enabled holds and otherwise toggles the controls. The listener returns false.
 */
package com.norneren.wallpaper;

import android.view.MotionEvent;
import android.view.View;

import com.norneren.photos.AppSettings;

final class PhotoTouchListener implements View.OnTouchListener {
	final PhotoActivity activity;

	PhotoTouchListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!activity.adReady) {
				activity.adsContainer.dispatchTouchEvent(event);
				PhotoActivity.markAdReady(activity);
			} else {
				AppSettings.enabled = false;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (AppSettings.enabled) {
				activity.adsContainer.dispatchTouchEvent(event);
			} else {
				activity.toggleControls();
			}
		}
		return false;
	}
}
