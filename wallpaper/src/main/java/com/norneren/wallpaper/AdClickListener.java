/*
 * Passes a click on whatever view it is attached to on to the ad view, so that view also acts as a
 * trigger for the ad.
 */
package com.norneren.wallpaper;

import android.view.View;

import cn.domob.android.ads.DomobAdView;

final class AdClickListener implements View.OnClickListener {
	
	/*default*/ final HomeActivity activity;
	
	private final DomobAdView adView;
	
	/*default*/ AdClickListener (HomeActivity activity, DomobAdView adView) {
	    this.activity = activity;
	    this.adView = adView;
	}

	@Override
	public final void onClick(View v) {
		this.adView.performClick();
	}
}
