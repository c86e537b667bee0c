/*
 * Handler tied to a FavouriteActivity. On message 0 it switches between the favourite tools bar
 * and a text view: arg1 of -1 shows the text and hides the tools, and any other arg1 does the
 * reverse.
 */
package com.norneren.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class FavouriteHandler extends Handler {
	
	final FavouriteActivity activity;
	
	FavouriteHandler(FavouriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int op = msg.arg1;
			// Both views are looked up on every message, so messages must arrive after the
			// activity has set its content view.
			LinearLayout favouriteToolsGroup = (LinearLayout) activity
			.findViewById(R.id.tools_container_favourite);
			TextView favouriteTextset = (TextView) activity
			.findViewById(R.id.text_favourite);
			if (op==-1) {
				favouriteToolsGroup.setVisibility(View.GONE);
				favouriteTextset.setVisibility(View.VISIBLE);
			} else {
				favouriteToolsGroup.setVisibility(View.VISIBLE);
				favouriteTextset.setVisibility(View.GONE);
			}
			break;
		// Every other message code is ignored.
		default:
			break;
		}
	}
}
