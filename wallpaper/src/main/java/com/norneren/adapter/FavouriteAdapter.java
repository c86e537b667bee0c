/*
 * Backs the favourites grid from WallpaperList's saved list, decoding each path to a bitmap a
 * third of the screen wide and keeping these in bitmapCache. In mode 0 the delete buttons are
 * hidden and a tap opens PhotoActivity in favourite mode at that position. In mode 1 the delete
 * buttons show, and a tap toggles the selected cell and reports it to the handler set by the
 * owner. moveSelection then shifts the selected favourite through WallpaperCache. Every cell's
 * delete button uses a RemoveFavouriteListener for its current path.
 */
package com.norneren.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norneren.photos.AppSettings;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.PhotoActivity;
import com.norneren.wallpaper.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class FavouriteAdapter extends BaseAdapter implements
    AdapterView.OnItemClickListener {
  
  /**
   * Index of the highlighted cell, or -1 for none; it is reset to -1 whenever mode returns to 0.
   */
  private int selectedPosition;
  
  private int mode;
  
  private Handler handler;
  
  Context context;
  
  /**
   * Decoded thumbnails keyed by favourite path; ImageLoadThread does all insertion and eviction.
   */
  Map bitmapCache;
  
  final int maxCacheSize = 30;

  public FavouriteAdapter(final Context context) {
    this.context = context;
    mode = 0;
    selectedPosition = -1;
    bitmapCache = new HashMap();
  }

  private static String getFavourite(final int position) {
    String s = null;
    try {
      s = (String) WallpaperList.getSavedList().get(position);
    } catch (final Exception e) {}
    return s;
  }

  /**
   * Recycles every cached bitmap before dropping the map, freeing their pixel memory now instead
   * of at collection.
   */
  public final void clearCache() {
    final Iterator releaseIt = bitmapCache.values().iterator();
    while (releaseIt.hasNext()) {
      final Bitmap b = (Bitmap) releaseIt.next();
      if (b != null && !b.isRecycled())
        b.recycle();
    }
    bitmapCache.clear();
    System.gc();
  }

  public final void setMode(final int m) {
    mode = m;
    if (m == 0)
      selectedPosition = -1;
    notifyDataSetChanged();
  }

  public final void setHandler(final Handler h) {
    handler = h;
  }

  /**
   * dir picks the offset passed to WallpaperCache.moveFavourite: 0 is -1, 1 is -3, 2 is +3, 3 is
   * +1. The selection follows only when the move reports success; for example, selected 4 with dir
   * 1 becomes 1. With nothing selected, or any other dir, nothing happens.
   */
  public final void moveSelection(final int dir) {
    if (selectedPosition != -1)
      switch (dir) {
      case 0:
        if (WallpaperCache.getInstance(context).moveFavourite(selectedPosition,
            -1)) {
          selectedPosition--;
          notifyDataSetChanged();
        }
        break;
      case 1:
        if (WallpaperCache.getInstance(context).moveFavourite(selectedPosition,
            -3)) {
          selectedPosition -= 3;
          notifyDataSetChanged();
        }
        break;
      case 2:
        if (WallpaperCache.getInstance(context).moveFavourite(selectedPosition,
            3)) {
          selectedPosition += 3;
          notifyDataSetChanged();
        }
        break;
      case 3:
        if (WallpaperCache.getInstance(context).moveFavourite(selectedPosition,
            1)) {
          selectedPosition++;
          notifyDataSetChanged();
        }
        break;
      }
  }

  /**
   * Returns 0 when the saved list cannot be read.
   */
  public final int getCount() {
    int s = 0;
    try {
      s = WallpaperList.getSavedList().size();
    } catch (final Exception e) {}
    return s;
  }

  public final Object getItem(final int position) {
    return getFavourite(position);
  }

  public final long getItemId(final int position) {
    return position;
  }

  public final View getView(final int position, View view,
      final ViewGroup parent) {
    final String path = getFavourite(position);
    // Target size for decoding, a third of the screen width; for example, a 1080-wide screen gives
    // 360.
    final int bSize = AppSettings.getScreenWidth() / 3;
    FavouriteViewHolder holder;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(R.layout.grid_favourite,
          null);
      holder = new FavouriteViewHolder(this);
      holder.image = (ImageView) view.findViewById(R.id.image_favourite);
      holder.deleteButton = (ImageView) view
          .findViewById(R.id.delete_favourite);
      holder.path = path;
      view.setTag(holder);
    } else {
      holder = (FavouriteViewHolder) view.getTag();
      if (!path.equals(holder.path))
        holder.path = path;
    }
    final ImageView imageView = holder.image;
    // run() is called directly, so decoding happens on the current thread and the image is set
    // before getView returns. A cache hit skips decoding.
    if (!bitmapCache.containsKey(path))
      new ImageLoadThread(this, path, bSize, imageView).run();
    else
      imageView.setImageBitmap((Bitmap) bitmapCache.get(path));
    if (position == selectedPosition)
      holder.image.setBackgroundColor(Color.WHITE);
    else
      holder.image.setBackgroundColor(Color.TRANSPARENT);
    // A new listener per bind keeps the delete button tied to the path this cell shows now, not
    // the one the cell was created for.
    final RemoveFavouriteListener l = new RemoveFavouriteListener(
        this, path);
    holder.deleteButton.setOnClickListener(l);
    if (mode == 0)
      holder.deleteButton.setVisibility(View.GONE);
    else
      holder.deleteButton.setVisibility(View.VISIBLE);
    return view;
  }

  public final void onItemClick(final AdapterView adapterView,
      final View view, final int position, final long id) {
    if (mode == 0) {
      final Intent intent = new Intent(context, PhotoActivity.class);
      final Bundle bundle = new Bundle();
      bundle.putInt("position", position);
      bundle.putString("mode", "favourite");
      intent.putExtra("extra", bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      NotificationHelper.enabled = false;
      context.startActivity(intent);
    } else if (mode == 1) {
      // Tapping the selected cell again clears the selection, so arg1 then carries -1.
      if (selectedPosition != position)
        selectedPosition = position;
      else
        selectedPosition = -1;
      notifyDataSetChanged();
      final Message msg = new Message();
      msg.what = 0;
      msg.arg1 = selectedPosition;
      if (handler != null)
        handler.sendMessage(msg);
    }
  }
}
