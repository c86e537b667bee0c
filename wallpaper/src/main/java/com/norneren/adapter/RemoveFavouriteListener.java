/*
 * Removes one favourite: it deletes the favourite's file if present, drops the entry from
 * WallpaperCache, shows a confirmation toast and redraws the adapter.
 */
package com.norneren.adapter;

import android.view.View;
import android.widget.Toast;

import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;
import com.norneren.wallpaper.R;

import java.io.File;

final class RemoveFavouriteListener implements View.OnClickListener {
  
  private final String key;

  final FavouriteAdapter adapter;

  RemoveFavouriteListener(final FavouriteAdapter adapter, final String key) {
    this.adapter = adapter;
    this.key = key;
  }

  public final void onClick(final View view) {
    // The key is appended with no separator, so the directory string must already end with one.
    final String favouriteFilePath = StorageDirs.getFavouriteDir() + key;
    final File file = new File(favouriteFilePath);
    if (file.exists())
      file.delete();
    WallpaperCache.getInstance(adapter.context).removeFavourite(key);
    Toast.makeText(adapter.context, R.string.remove_from_favourite_success,
        Toast.LENGTH_SHORT).show();
    adapter.notifyDataSetChanged();
  }
}
