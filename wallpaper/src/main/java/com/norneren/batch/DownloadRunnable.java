/*
 * Worker body for BatchDownloadService: it downloads each id in turn on the background thread,
 * then turns the progress notification into a dismissable completion notice and stops the service.
 */
package com.norneren.batch;

import android.app.PendingIntent;
import android.content.Intent;

import com.norneren.wallpaper.R;

final class DownloadRunnable implements Runnable {
    final BatchDownloadService service;

    DownloadRunnable(BatchDownloadService batchdownloadservice) {
        service = batchdownloadservice;
    }

    @Override
    public final void run() {
        for (int i = 0; i < service.downloadList.size(); i++) {
            // A photo that fails is counted as failed and the batch goes on.
            if (service.downloadPhoto((String) service.downloadList.get(i)))
                service.completedCount.addAndGet(1);
            // The notification is refreshed after every id, whether the download succeeded or not.
            service.updateNotification();
        }

        service.notificationBuilder.setContentTitle(service.getString(R.string.batch_download_complete));
        // Reports successes and failures: with 5 ids and 3 saved, the two values are "3" and "2".
        service.notificationBuilder.setContentText(service.getString(R.string.batch_download_success, String.valueOf(service.completedCount.get()), String.valueOf(service.downloadList.size() - service.completedCount.get())));
        // Tapping the completion notice opens an image picker, in a new task because it is
        // launched from outside an activity.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingintent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        service.notificationBuilder.setContentIntent(pendingintent);
        service.notificationBuilder.setAutoCancel(true);
        service.notificationBuilder.setOngoing(false);
        service.notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        // Reusing notificationId replaces the progress notification instead of adding a second
        // one; stopSelf comes after, so the final notice is posted first.
        service.notificationManager.notify(service.notificationId, service.notificationBuilder.getNotification());
        service.stopSelf();
    }
}
