/*
 * Click handler for the favourites screen's manage button. Entering mode 1 labels the button done
 * and shows the activity's tools, while returning to mode 0 restores the manage_favourite label
 * and hides the tools.
 */
package com.norneren.wallpaper;

import android.view.View;
import android.widget.Button;

import com.norneren.adapter.FavouriteAdapter;

final class FavouriteManageToggleListener implements View.OnClickListener {
	final FavouriteActivity activity;

	FavouriteManageToggleListener(FavouriteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Button button = (Button) v;
		// Toggles manageMode between 0 and 1. The adapter gets the new mode before the label and
		// layout change.
		if (activity.manageMode == 0) {
			activity.manageMode = 1;
			FavouriteAdapter adapter = (FavouriteAdapter) activity.gridView
					.getAdapter();
			// With no adapter set on the grid yet, only the mode field, the button label and the
			// tools change.
			if (adapter != null) {
				adapter.setMode(activity.manageMode);
			}
			button.setText(R.string.done);
			activity.showTools();
		} else {
			activity.manageMode = 0;
			FavouriteAdapter adapter = (FavouriteAdapter) activity.gridView
					.getAdapter();
			if (adapter != null) {
				adapter.setMode(activity.manageMode);
			}
			button.setText(R.string.manage_favourite);
			activity.hideTools();
		}
	}
}
