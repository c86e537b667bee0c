/*
 * Routes messages by their what code to the activity: 0 resets the idle count, 2 shows msg.obj as
 * text, 10 refreshes content, 90 shows the rating dialog, 99 reloads pages and 100 exits. Other
 * codes are ignored.
 */
package com.norneren.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.norneren.photos.NotificationHelper;

final class HomeMessageHandler extends Handler {

	final HomeActivity activity;

	HomeMessageHandler (HomeActivity activity) {
		super();
	    this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.resumed && activity.ready) {
				HomeActivity.resetIdleCount(activity);
			}
			break;
		case 2:
			// msg.obj must not be null here, or toString throws.
			HomeActivity.showMessage(activity, msg.obj.toString());
		    break;
		case 100:
			// exit
			NotificationHelper.enabled = false;
	    	activity.finish();
			break;
		case 10:
			HomeActivity.refreshContent(activity);						
			break;
		case 90:
			activity.showRatingDialog();
			break;
		case 99:
			activity.reloadPages();
			break;
		default:
		}
	}
}
