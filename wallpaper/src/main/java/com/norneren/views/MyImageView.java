/*
 * Touches go to the pinch detector first and reach the tap and drag detector only when no pinch is
 * in progress, so a two-finger gesture is never read as a pan or a tap. ScaleListener shares
 * mCurrentScaleFactor with this view: it writes the field during a pinch, and onTouchEvent resets
 * it when a finger lifts while the scale is below 1.
 */
package com.norneren.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The photo viewer's image: pinch zooms, double tap steps the zoom, drag and fling pan, and a
 * single tap sends message 90 to toolsHandler to show or hide the tools.
 */
public class MyImageView extends ImageViewTouchBase {

	public Handler toolsHandler;
	float mCurrentScaleFactor = 1F;
	final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		mGestureDetector = new GestureDetector(context, new GestureListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress())
			mGestureDetector.onTouchEvent(event);
		// A pinch may leave the image below its fitted size; on release it returns to 1.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && getScale() < 1F) {
			mCurrentScaleFactor = 1F;
			zoomTo(1F, getWidth() / 2F, getHeight() / 2F, 50F);
		}
		// Returning true for every event keeps this view receiving the rest of each gesture.
		return true;
	}

	/**
	 * Each double tap doubles the zoom up to maxZoom; a double tap at maxZoom goes back to 1.
	 */
	float onDoubleTapPost(float scale, float maxZoom) {
		// With maxZoom 3, taps go 1 → 2 → 3 → 1: doubling 2 gives 4, which is capped at 3, and the
		// next tap finds the scale at the cap.
		if (scale >= maxZoom)
			return 1F;
		return Math.min(scale * 2, maxZoom);
	}

	void onClicked() {
		if (toolsHandler != null)
			toolsHandler.sendEmptyMessage(90);
	}
}
