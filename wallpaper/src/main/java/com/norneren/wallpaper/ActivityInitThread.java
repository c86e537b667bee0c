/*
 * Runs HomeActivity.initialize for the given activity on a thread of its own once start is called.
 */
package com.norneren.wallpaper;

final class ActivityInitThread extends Thread {

	/*default*/ final HomeActivity activity;

	/*default*/ ActivityInitThread (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
    public final void run() {
		HomeActivity.initialize(this.activity);
    }		
	
}
