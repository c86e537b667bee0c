/*
 * startOpen moves the status from 0 to 1. While the status is 1, both mOpenTick and onDraw send
 * message 0 to a SlidingDoorHandler built with this view. endOpen and endClose set the final
 * offset and alpha, redraw, and notify the listener, so the last frame does not depend on where
 * the slide stopped.
 */
package com.norneren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-leaf door drawn over the screen. startOpen slides the leaves out to the sides over 800 ms
 * while they fade; the listener hears onDoorOpened once they are gone.
 */
public class SlidingDoorView extends View {

	public interface OnSlidingDoorListener {
		void onDoorOpened();

		void onDoorClosed();
	}

	// 0 closed, 1 opening, 2 open, 3 closing.
	int mCurrentStatus = 0;
	long startTime;
	/**
	 * How far each leaf has moved outward, in px: 0 when closed and translateDistance when fully
	 * open.
	 */
	int currentOffset;
	int translateDistance;
	final Paint mPaint = new Paint();
	private final SlidingDoorHandler mHandler = new SlidingDoorHandler(this);
	private OnSlidingDoorListener mListener;

	public SlidingDoorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts opaque; endClose restores alpha 255 after a fade.
		mPaint.setColor(0xFF202020);
	}

	public void setOnSlidingDoorListener(OnSlidingDoorListener listener) {
		mListener = listener;
	}

	public void startOpen() {
		mCurrentStatus = 1;
		startTime = System.currentTimeMillis();
		mHandler.post(mOpenTick);
	}

	// Sends the handler its message every 16 ms while opening, whether or not a frame is drawn.
	private final Runnable mOpenTick = new Runnable() {
		public void run() {
			if (mCurrentStatus == 1) {
				mHandler.sendEmptyMessage(0);
				mHandler.postDelayed(this, 16);
			}
		}
	};

	final void endOpen() {
		mCurrentStatus = 2;
		// Puts both leaves fully off screen, whatever offset the last frame reached.
		currentOffset = translateDistance;
		invalidate();
		if (mListener != null)
			mListener.onDoorOpened();
	}

	final void endClose() {
		mCurrentStatus = 0;
		currentOffset = 0;
		mPaint.setAlpha(255);
		invalidate();
		if (mListener != null)
			mListener.onDoorClosed();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Each leaf is half the width and slides that far.
		translateDistance = w / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int half = getWidth() / 2;
		// The left leaf covers 0..half shifted left by the offset, and the right leaf covers
		// half..width shifted right. On a 720 px view at offset 360, both leaves lie fully
		// outside.
		canvas.drawRect(-currentOffset, 0, half - currentOffset, getHeight(), mPaint);
		canvas.drawRect(half + currentOffset, 0, getWidth() + currentOffset, getHeight(), mPaint);
		// Each frame asks for the next one 16 ms later only while a slide runs, so the frames stop
		// once the status is 0 or 2.
		if (mCurrentStatus == 1 || mCurrentStatus == 3)
			mHandler.sendEmptyMessageDelayed(0, 16);
	}
}
