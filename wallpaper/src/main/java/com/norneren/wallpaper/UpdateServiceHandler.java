/*
 * Stops the owning service when it receives a message whose what is 1, and every other message is
 * ignored.
 */
package com.norneren.wallpaper;

import android.os.Handler;
import android.os.Message;

final class UpdateServiceHandler extends Handler { 

	/*default*/ final UpdateService service;

	/*default*/ UpdateServiceHandler (UpdateService service) {
	    this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			service.stopSelf();
		}
	}
}
