/*
 * Runs one update check step for the service. Below the retry limit it checks for updates, exactly
 * at the limit it may show a downloaded-package notification, and past the limit it does nothing.
 */
package com.norneren.wallpaper;

final class UpdateCheckRunnable implements Runnable { 

	/*default*/ final UpdateService service;

	/*default*/ UpdateCheckRunnable (UpdateService service) {
	    this.service = service;
	}

    @Override
    public final void run() {
    	try {
    		// checkForUpdates counts the attempt, so the seventh run gives the fallback.
    		if (service.runCount < service.retryLimit) {
				UpdateService.checkForUpdates(service);
    		} else if (service.runCount == service.retryLimit && service.showKuguoPush) {
				service.showDownloadedApkNotification();
    		}
    	} catch (Exception e) {
			// retry a bit later
			service.timerHandler.postDelayed(this, 1000 * 5);
    	}
    }
}
