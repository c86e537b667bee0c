/*
 * Dispatches messages for PhotoActivity by their what code. Codes 0 to 4 act only when msg.obj's
 * string equals the activity's photoPath, so messages about other photos are ignored; codes 1 to 4
 * also require arg2 to be 0. Codes 10, 90 and 100 act on the activity without any id check.
 */
package com.norneren.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.norneren.network.DownloadQueue;

final class PhotoMessageHandler extends Handler {
	final PhotoActivity activity;
	private final String suffix;
	private final String loadingText;
	private final String failedText;

	PhotoMessageHandler(PhotoActivity activity, String suffix,
			String loadingText, String failedText) {
		this.activity = activity;
		this.suffix = suffix;
		this.loadingText = loadingText;
		this.failedText = failedText;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			if (activity.photoLoaded) {
				PhotoActivity.onPhotoLoaded(activity);
			} else {
				PhotoActivity.onPhotoLoadFailed(activity);
			}
			break;
		case 1:
			// These codes call toString on msg.obj, so it must be non-null here.
			String id = msg.obj.toString();
			if (id != null && id.equals(activity.photoPath)) {
				int count = msg.arg1;
				if (null != activity.statusText && msg.arg2 == 0){
					// Shows arg1 followed by the suffix, so an arg1 of 42 gives "42" plus the
					// suffix text.
					activity.statusText.setText(count + suffix);
				}
			}
			break;
		case 4:
			id = msg.obj.toString();
			if (id != null && id.equals(activity.photoPath) &&
					null != activity.statusText && msg.arg2 == 0) {
				activity.statusText.setText(failedText);
			}	
			break;
		case 2:
			id = msg.obj.toString();
			if (id != null && id.equals(activity.photoPath) && msg.arg2 == 0){
				// Code 2 enqueues the current photo in DownloadQueue, passing this handler along
				// with it.
				DownloadQueue.enqueuePhoto(activity.photoPath, activity, this);
			}
			break;
		case 3:
			id = msg.obj.toString();
			if (id != null && id.equals(activity.photoPath) && 
					null != activity.statusText && msg.arg2 == 0)
				activity.statusText.setText(loadingText);
			break;
		case 100:
			activity.finish();
			break;
		case 0:
			id = msg.obj.toString();
			if (id != null && id.equals(activity.photoPath)) {
				PhotoActivity.refreshPhoto(activity);
			}
			break;
		case 90:
			activity.toggleControls();
			break;
		default:
			break;
		}
	}
}
