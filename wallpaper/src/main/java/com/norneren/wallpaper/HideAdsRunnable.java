/*
 * Turns the ad setting off and hides both the remove-ads button and the ad view. It touches views,
 * so it must run on the UI thread.
 */
package com.norneren.wallpaper;

import android.view.View;
import android.widget.ImageButton;

import com.norneren.photos.AppSettings;

final class HideAdsRunnable implements Runnable { 

	/*default*/ final HomeActivity activity;
	
	/*default*/ HideAdsRunnable (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void run() {
		AppSettings.enabled = false;

		// find remove ads button
		if (this.activity.removeAdsButton == null) {
			// The lookup result is cached on the activity, so later runs skip findViewById.
			this.activity.removeAdsButton = (ImageButton) this.activity.findViewById(R.id.ads_remove);
		}
		if (this.activity.removeAdsButton != null) {
			this.activity.removeAdsButton.setVisibility(View.GONE);
		}
		if (this.activity.adView != null) {
			this.activity.adView.setVisibility(View.GONE);
		}
	}
}
