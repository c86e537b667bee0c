/*
 * Finds which entry of the buttons array was clicked by equality and passes that index to
 * moveSelection on the offline grid's FavouriteAdapter. Nothing happens when no adapter is set.
 */
package com.norneren.wallpaper;

import android.view.View;
import android.widget.ImageButton;

import com.norneren.adapter.FavouriteAdapter;

final class ImageButtonClickListener implements View.OnClickListener {
	private final ImageButton[] buttons;
	final OfflineActivity activity;

	ImageButtonClickListener(OfflineActivity activity, ImageButton[] buttons) {
		this.activity = activity;
		this.buttons = buttons;
	}

	public final void onClick(View v) {
		for (int i = 0; i < buttons.length; i++) {
			if (v.equals(buttons[i])) {
				FavouriteAdapter adapter = (FavouriteAdapter) activity.gridView
						.getAdapter();
				if (adapter != null) {
					adapter.moveSelection(i);
				}
			}
		}
	}
}
