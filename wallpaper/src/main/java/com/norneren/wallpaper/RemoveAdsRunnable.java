/*
 * Turns off AppSettings.enabled and hides the ad remove button and the ads container. It looks the
 * button up by id when the activity has none stored, and skips any view that is null.
 */
package com.norneren.wallpaper;

import android.view.View;
import android.widget.ImageButton;

import com.norneren.photos.AppSettings;

final class RemoveAdsRunnable implements Runnable {
	final PhotoActivity activity;

	RemoveAdsRunnable(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppSettings.enabled = false;
		if (activity.adRemoveButton == null) {
			activity.adRemoveButton = ((ImageButton) activity
					.findViewById(R.id.ads_remove));
		}
		if (activity.adRemoveButton != null) {
			activity.adRemoveButton.setVisibility(View.GONE);
		}
		if (activity.adsContainer != null) {
			activity.adsContainer.setVisibility(View.GONE);
		}
	}
}
