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
            service.updateNotification();
        }

        service.notificationBuilder.a(service.getString(R.string.batch_download_complete));
        service.notificationBuilder.b(service.getString(R.string.batch_download_success, new StringBuilder(String.valueOf(service.completedCount.get())).toString(), (new StringBuilder()).append(service.downloadList.size() - service.completedCount.get()).toString()));
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.setFlags(0x10000000);
        PendingIntent pendingintent = PendingIntent.getActivity(service, 0, intent, 0x8000000);
        service.notificationBuilder.a(pendingintent);
        service.notificationBuilder.a();
        service.notificationBuilder.a(false);
        service.notificationBuilder.a(android.R.drawable.stat_sys_download_done);
        service.notificationManager.notify(service.notificationId, service.notificationBuilder.b());
        service.stopSelf();
    }
}
