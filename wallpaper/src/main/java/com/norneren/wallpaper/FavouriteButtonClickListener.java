/*
 * Maps a click to the position of the clicked button in its array and tells the grid's favourites
 * adapter to move its selection to that index.
 */
package com.norneren.wallpaper;

import android.view.View;
import android.widget.ImageButton;

import com.norneren.adapter.FavouriteAdapter;

final class FavouriteButtonClickListener implements View.OnClickListener {

	/*default*/ final FavouriteActivity activity;
	
	private final ImageButton[] buttons;
	
	/*default*/ FavouriteButtonClickListener (final FavouriteActivity activity, final ImageButton[] buttons) {
	    this.activity = activity;
	    this.buttons = buttons;
	}
	
	@Override
	public final void onClick(View v) {
		for (int ind = 0; ind < this.buttons.length; ind++) {
			if (v.equals(this.buttons[ind])) {
				FavouriteAdapter adapter = (FavouriteAdapter)this.activity.gridView.getAdapter();
				if (adapter != null) {
					// The third button gives index 2, and with no adapter set yet the click is
					// ignored.
					adapter.moveSelection(ind);
				}
			}
		}
	}
}
