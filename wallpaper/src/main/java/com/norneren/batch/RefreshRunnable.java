/*
 * Loads the wallpaper list when none is cached. It takes photos from WallpaperCache, importing
 * them from assets first if the cache is empty, initialises WallpaperList, releases the cache
 * instance and reloads the activity's adapter.
 */
package com.norneren.batch;

import com.norneren.network.PhotoSyncer;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperList;

import java.util.List;

final class RefreshRunnable implements Runnable {
    final CategoryActivity activity;

    RefreshRunnable(CategoryActivity categoryactivity) {
        activity = categoryactivity;
    }

    @Override
    public final void run() {
        PhotoSyncer.initSizes(activity);
        WallpaperCache wallpapercache = WallpaperCache.getInstance(activity) ;
        List list = wallpapercache.getPhotos();
        if (list == null || list.isEmpty()) {
            wallpapercache.importPhotosFromAssets();
            WallpaperList.init(wallpapercache.getPhotos());
        } else {
            WallpaperList.init(list);
        }
        WallpaperCache.resetInstance();
        // The adapter check covers a run before the adapter exists; reloadCategories also clears
        // all selections.
        if (activity.adapter != null) {
            activity.adapter.reloadCategories();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
