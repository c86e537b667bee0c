/*
 * Each pinch scales relative to the zoom it started at. onScaleBegin records the view's scale, and
 * every onScale multiplies the stored value by the detector's factor, zooms, and stores the result
 * for the next event.
 */
package com.norneren.views;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom about the fingers' focus, kept between 0.9 and the view's max zoom.
 */
final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final MyImageView view;

	ScaleListener(MyImageView view) {
		this.view = view;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		view.mCurrentScaleFactor = view.getScale();
		return true;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		float targetScale = view.mCurrentScaleFactor * detector.getScaleFactor();
		// With max zoom 3, a stored 2 and a factor of 2 gives 4, which is capped at 3. The 0.9
		// floor lets a pinch shrink slightly below the fitted size, which MyImageView undoes on
		// release.
		targetScale = Math.min(view.getMaxZoom(), Math.max(targetScale, 0.9F));
		view.zoomTo(targetScale, detector.getFocusX(), detector.getFocusY());
		view.mCurrentScaleFactor = targetScale;
		view.invalidate();
		return true;
	}
}
