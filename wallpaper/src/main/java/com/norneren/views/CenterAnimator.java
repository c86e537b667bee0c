/*
 * Pans an ImageViewTouchBase by a fixed distance over a duration, one frame per post to the view's
 * mHandler, then scrolls by any offset getCenter still reports once the time is up.
 */
package com.norneren.views;

import android.graphics.RectF;

final class CenterAnimator implements Runnable {
    final ImageViewTouchBase view;
    private final float duration;
    private final long startTime;
    private final float distanceX;
    private final float distanceY;
    /**
     * Offset reached by the previous frame; panBy is relative, so each frame pans only the step
     * since then: with distanceX 100, frames at 40 then 70 pan by 40 and then 30.
     */
    float lastX;
    float lastY;

    CenterAnimator(ImageViewTouchBase view, float duration, long startTime, float distanceX, float distanceY) {

        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        lastX = 0;
        lastY = 0;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // Clamped so the last frame is computed at exactly duration and reaches the full distance.
        float currentMs = Math.min(duration, now - startTime);
        float x = Cubic.easeOut(currentMs, 0, distanceX, duration);
        float y = Cubic.easeOut(currentMs, 0, distanceY, duration);
        view.panBy(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
        if (currentMs < duration) view.mHandler.post(this);
        else {
            RectF centerRect = view.getCenter(true, true);
            if (centerRect.left != 0 || centerRect.top != 0) view.scrollBy(centerRect.left, centerRect.top);
        }
    }
}
