package com.norneren.wallpaper;

import java.util.TimerTask;

final class ResetTimerTask extends TimerTask {
	final OfflineActivity activity;

	ResetTimerTask(OfflineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs on the Timer thread, not the UI thread. It only resets backPressCount to 0.
		activity.backPressCount = 0;
	}
}
