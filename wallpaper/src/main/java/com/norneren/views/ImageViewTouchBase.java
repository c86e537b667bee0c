/*
 * The shown transform is the base matrix, refitted from the bitmap, rotation and view size,
 * followed by the supplementary matrix that the zoom and pan methods post to. getImageViewMatrix
 * multiplies the two into one reused matrix, and every change passes that to setImageMatrix.
 * zoomTo and scrollBy then ask getCenter how far the image has left its bounds and pan back by
 * that much. The timed variants only post CenterAnimator or ZoomAnimation to mHandler.
 */
package com.norneren.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its bitmap to the view (the base matrix) and zooms and pans it on top of
 * that (the supplementary matrix). Zoom stops at getMaxZoom, and panning keeps the image against
 * the view's edges, or centred where it is smaller than the view.
 */
public class ImageViewTouchBase extends ImageView {

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final float[] mMatrixValues = new float[9];
	private Bitmap mBitmapDisplayed;
	private int mRotation;

	// A bitmap set before the view has a size waits here until onLayout.
	private Bitmap mPendingBitmap;
	private int mPendingRotation;
	private boolean mPendingReset;
	private boolean mPending;

	final Handler mHandler = new Handler();

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX makes ImageView draw through the matrix given to setImageMatrix instead of
		// fitting the image itself.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mPending) {
			mPending = false;
			setImageBitmapReset(mPendingBitmap, mPendingRotation, mPendingReset);
			mPendingBitmap = null;
		} else if (changed && mBitmapDisplayed != null) {
			getProperBaseMatrix(mBitmapDisplayed, mRotation);
			setImageMatrix(getImageViewMatrix());
		}
	}

	public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
		setImageBitmapReset(bitmap, 0, reset);
	}

	/**
	 * Shows the bitmap turned by rotation degrees and fitted to the view. reset also drops the
	 * current zoom and pan.
	 */
	public void setImageBitmapReset(Bitmap bitmap, int rotation, boolean reset) {
		if (getWidth() <= 0) {
			mPendingBitmap = bitmap;
			mPendingRotation = rotation;
			mPendingReset = reset;
			mPending = true;
			return;
		}
		mBitmapDisplayed = bitmap;
		mRotation = rotation;
		if (bitmap != null) {
			getProperBaseMatrix(bitmap, rotation);
		} else {
			mBaseMatrix.reset();
		}
		super.setImageBitmap(bitmap);
		// Without reset, the old zoom and pan apply to the new image as they stand.
		if (reset)
			mSuppMatrix.reset();
		setImageMatrix(getImageViewMatrix());
	}

	// Fits the (rotated) bitmap inside the view, centred, never enlarging it by more than 3 times.
	private void getProperBaseMatrix(Bitmap bitmap, int rotation) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		float w = bitmap.getWidth();
		float h = bitmap.getHeight();
		mBaseMatrix.reset();
		// Turning about the centre and then shifting by the mapped top-left puts the rotated image
		// at the origin. For example, a 200×100 bitmap turned 90 degrees maps to 100×200 at (50,
		// -50), and the shift moves it to (0, 0).
		mBaseMatrix.postRotate(rotation, w / 2, h / 2);
		RectF rect = new RectF(0, 0, w, h);
		mBaseMatrix.mapRect(rect);
		mBaseMatrix.postTranslate(-rect.left, -rect.top);
		// Example: that 100×200 rectangle in a 480×800 view gives min(4.8, 4) = 4, which is capped
		// to 3. The result is 300×600, centred with 90 px at the sides and 100 px above and below.
		float scale = Math.min(Math.min(viewWidth / rect.width(), viewHeight / rect.height()), 3F);
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((viewWidth - rect.width() * scale) / 2F,
				(viewHeight - rect.height() * scale) / 2F);
	}

	private Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	/**
	 * The zoom over the fitted size: 1 shows the whole image.
	 */
	public float getScale() {
		// The x scale equals the zoom because mSuppMatrix only ever receives uniform scales and
		// translations.
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Four times the zoom at which the image shows at its own pixel size, and at least 1.
	 */
	public float getMaxZoom() {
		if (mBitmapDisplayed == null || getWidth() <= 0 || getHeight() <= 0)
			return 1F;
		float fw = (float) mBitmapDisplayed.getWidth() / getWidth();
		float fh = (float) mBitmapDisplayed.getHeight() / getHeight();
		// Example: a 1200×1600 bitmap in a 480×800 view gives 2.5 and 2, so 10. A 100×100 bitmap
		// gives under 1 and is raised to 1.
		return Math.max(Math.max(fw, fh) * 4, 1F);
	}

	/**
	 * The offset (left, top) that still has to be scrolled so the image is centred where it is
	 * smaller than the view, and leaves no gap at an edge where it is larger.
	 */
	RectF getCenter(boolean horizontal, boolean vertical) {
		if (mBitmapDisplayed == null)
			return new RectF(0, 0, 0, 0);
		RectF rect = new RectF(0, 0, mBitmapDisplayed.getWidth(), mBitmapDisplayed.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0;
		float deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			// Example: an image 600 tall in an 800 view with its top at 50 gets (800 - 600) / 2 -
			// 50 = 50. One 1000 tall with its top at 20 gets -20, so its top meets the view's.
			if (rect.height() < viewHeight)
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			else if (rect.top > 0)
				deltaY = -rect.top;
			else if (rect.bottom < viewHeight)
				deltaY = viewHeight - rect.bottom;
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth)
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			else if (rect.left > 0)
				deltaX = -rect.left;
			else if (rect.right < viewWidth)
				deltaX = viewWidth - rect.right;
		}
		return new RectF(deltaX, deltaY, 0, 0);
	}

	void panBy(float dx, float dy) {
		// Posting applies the shift after the zoom, so dx and dy are screen pixels whatever the
		// zoom.
		mSuppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Pans by (dx, dy), then back as far as needed to keep the image within its bounds.
	 */
	void scrollBy(float dx, float dy) {
		panBy(dx, dy);
		RectF center = getCenter(true, true);
		if (center.left != 0 || center.top != 0)
			panBy(center.left, center.top);
	}

	void scrollBy(float dx, float dy, float durationMs) {
		mHandler.post(new CenterAnimator(this, durationMs, System.currentTimeMillis(), dx, dy));
	}

	/**
	 * Zooms to scale about (focusX, focusY), no further than getMaxZoom, and keeps the image
	 * within its bounds.
	 */
	void zoomTo(float scale, float focusX, float focusY) {
		if (scale > getMaxZoom())
			scale = getMaxZoom();
		// The zoom is reached by a ratio: going from 2 to 3 posts 1.5 about the focus point, which
		// stays where it is on screen.
		float deltaScale = scale / getScale();
		mSuppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
		setImageMatrix(getImageViewMatrix());
		RectF center = getCenter(true, true);
		if (center.left != 0 || center.top != 0)
			panBy(center.left, center.top);
	}

	void zoomTo(float scale, float focusX, float focusY, float durationMs) {
		float oldScale = getScale();
		// A rate in scale per millisecond: going from 1 to 3 over 300 ms gives about 0.0067.
		float deltaScale = (scale - oldScale) / durationMs;
		mHandler.post(new ZoomAnimation(this, durationMs, System.currentTimeMillis(), oldScale,
				deltaScale, focusX, focusY));
	}
}
