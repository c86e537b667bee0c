/*
 * Repeats a held step: while mIncrement or mDecrement is set, moves mCurrent by one and reposts
 * itself after mSpeed ms; once neither is set it stops reposting. Increment wins if both are set.
 */
package com.norneren.views;

final class RepeatRunnable
        implements Runnable {
    final NumberPicker picker;

    RepeatRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void run() {
        if (picker.mIncrement) {
            picker.changeCurrent(picker.mCurrent + 1);
            picker.mHandler.postDelayed(this, picker.mSpeed);
        } else if (picker.mDecrement) {
            picker.changeCurrent(picker.mCurrent - 1);
            picker.mHandler.postDelayed(this, picker.mSpeed);
        }
    }
}
