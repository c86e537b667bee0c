/*
 * Delayed step of AccelerateTask: cuts the picker's repeat delay, mSpeed, by a further 75 ms.
 */
package com.norneren.views;

import java.util.TimerTask;

final class SpeedStepTask extends TimerTask {
    final AccelerateTask parent;

    SpeedStepTask(AccelerateTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.picker.mSpeed -= 75;
    }
}
