/*
 * Calls HomeActivity.showNotice for the activity of the SlidingDoorOpenListener that holds it; the
 * delay comes from whoever posts it.
 */
package com.norneren.wallpaper;

final class DelayedNoticeRunnable implements Runnable { 

	/*default*/ final SlidingDoorOpenListener parent;

	/*default*/ DelayedNoticeRunnable (SlidingDoorOpenListener parent) {
	    this.parent = parent;
	}

	@Override
	public final void run() {
		HomeActivity.showNotice(this.parent.activity);
	}
}
