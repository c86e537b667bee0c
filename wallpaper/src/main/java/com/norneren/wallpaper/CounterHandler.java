/*
 * Counts ticks on a handler that re-posts itself every 500 ms while the activity's running flag is
 * set, and passes each new count to HomeActivity.updateCounter. For example, the fourth tick
 * reports 4, about two seconds after the first.
 */
package com.norneren.wallpaper;

import android.os.Handler;
import android.os.Message;

final class CounterHandler extends Handler { 

	/*default*/ final HomeActivity activity;

	/*default*/ int tickCount = 0;

	/*default*/ CounterHandler (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.tickCount++;
		HomeActivity.updateCounter(this.activity, this.tickCount);
		// recursive
		if (this.activity.running) {
			sendEmptyMessageDelayed(0, 500);
		}
	}
}
