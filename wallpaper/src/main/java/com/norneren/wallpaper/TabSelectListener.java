/*
 * Click handler shared by a row of tab buttons and their labels. It resets every button to the
 * normal drawable and highlights the index whose button or text view was clicked. It then switches
 * WallpaperList to that index and stores it in HomeActivity.currentTab. textViews must be at least
 * as long as imageButtons, because one loop indexes both.
 */
package com.norneren.wallpaper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norneren.photos.WallpaperList;

/**
 * The listener to handle select image buttons click event.
 * 
 */
final class TabSelectListener implements View.OnClickListener {

	final HomeActivity homeActivity;
	private final ImageButton[] imageButtons;
	private final Drawable      normalDrawable;
	private final TextView[]    textViews;
	private final Drawable      selectedDrawable; 
	/**
	 * A separate button, passed in as saved, that is returned to the normal drawable whenever a
	 * tab is chosen.
	 */
	private final ImageButton   selectedButton;
	
	TabSelectListener(HomeActivity homeActivity,
			ImageButton[] buttons, Drawable normal, TextView[] views, Drawable selected, ImageButton saved) {
		this.homeActivity = homeActivity;
		this.imageButtons = buttons;
		this.normalDrawable = normal;
		this.textViews = views;
		this.selectedDrawable = selected;
		this.selectedButton = saved;
	}
	
	@Override
	public final void onClick(View v) {
		int i = 0;
		for (i = 0; i < imageButtons.length; i++) {
			imageButtons[i].setImageDrawable(normalDrawable);
			if (v.equals(imageButtons[i]) || v.equals(textViews[i])) {
				imageButtons[i].setImageDrawable(selectedDrawable);
				selectedButton.setImageDrawable(normalDrawable);
				WallpaperList.setMode(i);
				// The pager is reset only when the index changes. For example, clicking tab 1
				// while already on tab 1 keeps the current view.
				if (HomeActivity.currentTab != i) {
					// When loading the other list, reset the view so that
					// a fresh copy is loaded for the different list.
					homeActivity.pager.resetView();
				}
				HomeActivity.currentTab = i;
			}
		}
	}
}
