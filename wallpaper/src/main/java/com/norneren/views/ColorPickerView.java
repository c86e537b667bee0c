/*
 * Holds one colour, mColor, which setColor and touches change and onDraw shows in the swatch.
 * colorAt computes the bar's colour arithmetically rather than reading pixels, using the same
 * evenly spaced stops as the shader.
 */
package com.norneren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour bar from white through the hues to black over a swatch of the current colour. A touch
 * picks the bar's colour at the finger's x.
 */
public class ColorPickerView extends View {

	private static final int[] COLORS = new int[] { 0xFFFFFFFF, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00,
			0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFF000000 };

	private final Paint mBarPaint = new Paint();
	private final Paint mColorPaint = new Paint();
	private int mColor = 0xFFFFFFFF;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	public int getCurrentColor() {
		return mColor;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilt on each size change because the gradient spans exactly the width; with no
		// positions given, the eight stops are spread evenly.
		mBarPaint.setShader(new LinearGradient(0, 0, w, 0, COLORS, null, Shader.TileMode.CLAMP));
	}

	// The upper half is the bar, the lower half the swatch.
	@Override
	protected void onDraw(Canvas canvas) {
		int barHeight = getHeight() / 2;
		canvas.drawRect(0, 0, getWidth(), barHeight, mBarPaint);
		mColorPaint.setColor(mColor);
		canvas.drawRect(0, barHeight, getWidth(), getHeight(), mColorPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Before layout the width is 0 and the left end is picked; the clamp keeps a drag past
			// either edge on the end colour.
			float unit = getWidth() > 0 ? event.getX() / getWidth() : 0;
			setColor(colorAt(Math.max(0F, Math.min(unit, 1F))));
		}
		// Consuming every event, ACTION_DOWN included, is what keeps the move events of a drag
		// coming.
		return true;
	}

	// The bar's colour at unit (0 left, 1 right), between its two nearest stops.
	private static int colorAt(float unit) {
		float p = unit * (COLORS.length - 1);
		// Seven segments: unit 0.5 gives p 3.5, i 3 and fraction 0.5, halfway from green to cyan,
		// so blue rounds to 128. Capping i at 6 lets unit 1 use the last segment at fraction 1
		// instead of reading past the array.
		int i = Math.min((int) p, COLORS.length - 2);
		p -= i;
		int c0 = COLORS[i];
		int c1 = COLORS[i + 1];
		int r = Math.round(((c0 >> 16) & 0xFF) + (((c1 >> 16) & 0xFF) - ((c0 >> 16) & 0xFF)) * p);
		int g = Math.round(((c0 >> 8) & 0xFF) + (((c1 >> 8) & 0xFF) - ((c0 >> 8) & 0xFF)) * p);
		int b = Math.round((c0 & 0xFF) + ((c1 & 0xFF) - (c0 & 0xFF)) * p);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
