/*
 * Opens the home screen on one album. It switches WallpaperList to mode 3 with this key as the
 * current tag, clears NotificationHelper.enabled, and starts HomeActivity with CLEAR_TOP so
 * activities above an existing instance are finished.
 */
package com.norneren.adapter;

import android.content.Intent;
import android.view.View;

import com.norneren.photos.NotificationHelper;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.HomeActivity;

final class AlbumClickListener implements View.OnClickListener {
  
  final AlbumAdapter adapter;
  
  private final String albumKey;
  
  AlbumClickListener(final AlbumAdapter adapter, final String albumKey) {
    this.adapter = adapter;
    this.albumKey = albumKey;
  }
  
  public final void onClick(View v) {
    WallpaperList.setMode(3);
    WallpaperList.setCurrentTag(albumKey);
    final Intent home = new Intent(adapter.context, HomeActivity.class);
    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    NotificationHelper.enabled = false;
    adapter.context.startActivity(home);
  }
}
