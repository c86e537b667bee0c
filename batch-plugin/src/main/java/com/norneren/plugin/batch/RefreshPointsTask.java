/*
 * Runnable that MainActivity posts after a points update to redraw the balance label.
 */
package com.norneren.plugin.batch;

class RefreshPointsTask implements Runnable {

    final MainActivity activity;

    RefreshPointsTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.refreshPoints();
    }
}
