/*
 * Timer task that sets the activity's idle seconds to zero, running on the timer's thread rather
 * than the UI thread.
 */
package com.norneren.wallpaper;

import java.util.TimerTask;

final class ResetCounterTask extends TimerTask {

	/*default*/ final HomeActivity activity;
	
	/*default*/ ResetCounterTask (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.idleSeconds = 0;
	}
}
