/*
 * Speeds up a held NumberPicker: cuts mSpeed, the delay RepeatRunnable waits between steps, by 100
 * ms, and while a button stays held schedules SpeedStepTask to cut 75 more after five seconds.
 */
package com.norneren.views;

import java.util.Timer;
import java.util.TimerTask;

final class AccelerateTask extends TimerTask {
    final NumberPicker picker;
    private final Timer timer;

    AccelerateTask(NumberPicker picker, Timer timer) {
        this.picker = picker;
        this.timer = timer;
    }

    @Override
    public final void run() {
        picker.mSpeed -= 100;
        if (picker.mDecrement || picker.mIncrement)
            timer.schedule(new SpeedStepTask(this), 5000);
    }
}
