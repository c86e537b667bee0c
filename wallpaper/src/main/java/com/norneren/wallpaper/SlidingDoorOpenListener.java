/*
 * When the sliding door finishes opening, this refreshes the online config, hides the door, shows
 * the pager's list and loads ads. It then schedules a delayed notice six seconds later on the UI
 * handler. Closing the door does nothing.
 */
package com.norneren.wallpaper;

import android.view.View;

import com.norneren.views.SlidingDoorView;
import com.norneren.views.SlidingDoorView.OnSlidingDoorListener;
import com.mobclick.android.MobclickAgent;

final class SlidingDoorOpenListener implements OnSlidingDoorListener { 

	/*default*/ final HomeActivity activity;
	
	private final SlidingDoorView slidingDoor;
	
	/*default*/ SlidingDoorOpenListener (HomeActivity activity, SlidingDoorView slidingDoor) {
	    this.activity = activity;
	    this.slidingDoor = slidingDoor;
	}

	@Override
	public final void onDoorOpened() {
		MobclickAgent.updateOnlineConfig(this.activity);
		this.slidingDoor.setVisibility(View.GONE);
		this.activity.pager.setList(true);
		HomeActivity.loadAds(this.activity);
		this.activity.uiHandler.postDelayed(new DelayedNoticeRunnable(this), 6000);
	}

	@Override
	public final void onDoorClosed() {
		
	}
}
