package com.norneren.wallpaper;

import android.view.View;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only message 0 is handled; other codes are ignored.
 */
final class OfflineViewHandler extends Handler {
	final OfflineActivity activity;

	OfflineViewHandler(OfflineActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			int changedCount = message.arg1;
			LinearLayout container = (LinearLayout) activity.findViewById(R.id.tools_container_offline);
			TextView text = (TextView) activity.findViewById(R.id.text_offline);
			// An arg1 of -1 hides the tools container and shows the offline text.
			// Any other value does the reverse.
			if (changedCount == -1) {
				container.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			} else {
				container.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
			}
			break;
		}
	}
}
