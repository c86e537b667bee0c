package com.norneren.wallpaper;

final class DelayedLoadRunnable implements Runnable { 

	/** Reference SlidingDoorOpenListener.this outer class. */
	/*default*/ final SlidingDoorOpenListener parent;

	/*default*/ DelayedLoadRunnable (SlidingDoorOpenListener parent) {
	    this.parent = parent;
	}

	@Override
	public final void run() {
		HomeActivity.showNotice(this.parent.activity);
	}
}
