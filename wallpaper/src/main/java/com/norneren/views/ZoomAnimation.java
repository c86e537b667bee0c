/*
 * Zooms an ImageViewTouchBase around a fixed focus point, reposting itself on the view's mHandler
 * until the duration has passed.
 */
package com.norneren.views;

final class ZoomAnimation implements Runnable {
    final ImageViewTouchBase view;
    private final float duration;
    private final long startTime;
    private final float startScale;
    private final float scaleDelta;
    private final float focusX;
    private final float focusY;

    ZoomAnimation(ImageViewTouchBase view, float duration, long startTime, float startScale, float scaleDelta, float focusX, float focusY) {
        this.view = view;

        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        float currentMs = Math.min(duration, now - startTime);
        // scaleDelta is a change per millisecond: start 1, delta 0.005 and duration 200 give scale
        // 1.5 at 100 ms and 2.0 at the end, where the clamp above stops it.
        float newScale = startScale + scaleDelta * currentMs;
        view.zoomTo(newScale, focusX, focusY);
        if (currentMs < duration) view.mHandler.post(this);
    }
}
