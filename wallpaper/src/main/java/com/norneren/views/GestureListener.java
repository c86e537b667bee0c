/*
 * Turns gestures on a MyImageView into zoom and pan: a double tap animates to a clamped target
 * scale around the tap, fling and scroll pan the image, and a confirmed single tap calls
 * onClicked. Fling and scroll are skipped for multi-finger events and while the scale detector is
 * active.
 */
package com.norneren.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyImageView view;

    GestureListener(MyImageView view) {
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        float scale = view.getScale();
        float targetScale = view.onDoubleTapPost(scale, view.getMaxZoom());
        // Keeps the target between 0.9 and getMaxZoom: with max zoom 3, a result of 0.5 becomes
        // 0.9 and 4 becomes 3.
        targetScale = Math.min(view.getMaxZoom(), Math.max(targetScale, 0.9F));
        view.mCurrentScaleFactor = targetScale;
        view.zoomTo(targetScale, e.getX(), e.getY(), 200.0F);
        view.invalidate();
        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event may be null, and then nothing pans.
        if (e1 == null || e2 == null)
            return false;

        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;

        if (view.mScaleDetector.isInProgress())
            return false;

        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();

        // Only fast flings pan, by half the distance between the two events, animated over 300 ms.
        if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
            view.scrollBy(diffX / 2, diffY / 2, 300.0F);
            view.invalidate();
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null)
            return false;

        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;

        if (view.mScaleDetector.isInProgress())
            return false;

        if (view.getScale() == 1f)
            return false;

        // GestureDetector reports distance as previous position minus current, so it is negated to
        // move the image with the finger.
        view.scrollBy(-distanceX, -distanceY);
        view.invalidate();

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        view.onClicked();
        return super.onSingleTapConfirmed(e);
    }
}
