/*
 * The shape and border settings are read from SettingsManager on every draw, so a change shows at
 * the next redraw with no other refresh. For round corners the picture is clipped to a rounded
 * rectangle the size of the view. The border is then stroked on that rectangle, inset by half the
 * stroke width so the whole line stays inside the view.
 */
package com.norneren.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norneren.photos.SettingsManager;

/**
 * A thumbnail in the shape chosen in the settings: shape 1 has round corners, any other square
 * ones. A border in the chosen colour is drawn if it is switched on, except for shape 2, which is
 * the plain picture.
 */
public class RoundCornerImageView extends ImageView {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private final float mRadius;

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes scale with screen density: at density 2 the corners have a 16 px radius and the
		// stroke is 6 px wide.
		mRadius = 8 * density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(3 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		SettingsManager settings = SettingsManager.getInstance(getContext());
		int shape = settings.getThumbShape();
		float radius = shape == 1 ? mRadius : 0;
		mRect.set(0, 0, getWidth(), getHeight());
		if (radius > 0) {
			mPath.reset();
			mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
			// save and restore confine the clip to the picture, so the canvas is not left clipped
			// after this draw.
			canvas.save();
			canvas.clipPath(mPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
		if (shape != 2 && settings.isThumbBorder()) {
			float inset = mPaint.getStrokeWidth() / 2;
			mRect.inset(inset, inset);
			mPaint.setColor(settings.getBorderColor());
			// With square corners the radius is 0, so this draws a plain rectangle.
			canvas.drawRoundRect(mRect, radius, radius, mPaint);
		}
	}
}
