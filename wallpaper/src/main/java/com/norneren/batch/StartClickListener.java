/*
 * Starts BatchDownloadService with the requested count and the ids chosen by the adapter, then
 * closes the activity.
 */
package com.norneren.batch;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class StartClickListener implements android.view.View.OnClickListener {
    final CategoryActivity activity;

    StartClickListener(CategoryActivity categoryactivity) {
        activity = categoryactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, BatchDownloadService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list may hold fewer ids than photoCount when too few unsaved photos exist; the
        // service filters the ids again and stops at once if none remain.
        ArrayList arraylist = activity.adapter.getSelectedPhotos(activity.photoCount);
        intent.putExtra("photos_count", activity.photoCount);
        intent.putStringArrayListExtra("download_list", arraylist);
        activity.startService(intent);
        activity.finish();
    }
}
