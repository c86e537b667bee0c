package com.norneren.wallpaper;

import android.widget.ImageButton;

import com.norneren.photos.AppSettings;

final class RemoveAdsRunnable implements Runnable {
	final PhotoActivity activity;

	RemoveAdsRunnable(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The button is looked up lazily. Either view may be absent, so each is null-checked
		// before being hidden.
		AppSettings.enabled = false;
		if (activity.adsRemoveButton == null) {
			activity.adsRemoveButton = ((ImageButton) activity
					.findViewById(R.id.ads_remove));
		}
		if (activity.adsRemoveButton != null) {
			activity.adsRemoveButton.setVisibility(8);
		}
		if (activity.adContainer != null) {
			activity.adContainer.setVisibility(8);
		}
	}
}
