/*
 * Animates a SlidingDoorView over 800 ms from view.startTime on each message: in status 1 the
 * offset grows to translateDistance while the paint fades out, in status 3 it shrinks back, and
 * endOpen or endClose runs once time is up.
 */
package com.norneren.views;

import android.os.Handler;
import android.os.Message;

final class SlidingDoorHandler extends Handler {
    final SlidingDoorView view;

    SlidingDoorHandler(SlidingDoorView view) {

        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        int diff;
        if (view.mCurrentStatus == 1) {
            diff = (int) (System.currentTimeMillis() - view.startTime);
            if (diff < 800) {
                // Linear in elapsed time: at 400 ms the offset is half of translateDistance and
                // alpha is (800 - 400) * 255 / 800 = 127.
                view.currentOffset = (view.translateDistance * diff / 800);
                view.mPaint.setAlpha((800 - diff) * 255 / 800);
                view.invalidate();
            } else view.endOpen();
        } else if (view.mCurrentStatus == 3) {
            diff = (int) (System.currentTimeMillis() - view.startTime);
            if (diff < 800) {
                view.currentOffset = (view.translateDistance - view.translateDistance * diff / 800);
                view.invalidate();
            } else view.endClose();
        }
    }
}
