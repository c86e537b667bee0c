/*
 * Shows one page of six thumbnails from WallpaperList's current list, adding firstIndex to each
 * grid position. Cached thumbnails come from BitmapCache's weak references. A missing one gets a
 * placeholder and spinner and is queued with DownloadQueue once, with a PhotoHandler that redraws
 * the grid and relays what 100 to the handler passed in. A tap opens PhotoActivity at the index in
 * the whole list.
 */
package com.norneren.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.norneren.network.DownloadQueue;
import com.norneren.photos.BitmapCache;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.WallpaperList;
import com.norneren.views.RoundCornerImageView;
import com.norneren.wallpaper.PhotoActivity;
import com.norneren.wallpaper.R;

import java.lang.ref.WeakReference;

public final class PhotoAdapter extends BaseAdapter implements
    AdapterView.OnItemClickListener {
  
  private int page;

  private int count;

  private int firstIndex;

  private int endIndex;

  Context context;

  public int pageIndex;

  /**
   * Owner's handler, which receives what 100 relayed by PhotoHandler.
   */
  Handler handler;

  public PhotoAdapter(final Context c, final int pageIndex, final Handler h) {
    context = c;
    handler = h;
    setPage(pageIndex);
  }

  /**
   * A position that is out of range or cannot be read gives null instead of throwing.
   */
  private String getPath(final int position) {
    String s = null;
    try {
      final int index = firstIndex + position;
      s = (String) WallpaperList.getCurrentList().get(index);
    } catch (final Exception e) {}
    return s;
  }

  public final void setPage(final int p) {
    page = p;
    if (WallpaperList.getCurrentList() == null)
      firstIndex = endIndex = 0;
    else {
      // six photos per page
      firstIndex = page * 6;
      // endIndex is the smaller of firstIndex + 6 and the list size. With 14 items, page 2 gives
      // 12 to 14, two cells. Page 3 gives 18 to 14, which getCount clamps to 0.
      endIndex = firstIndex + 6 < WallpaperList.getCurrentList().size() ? firstIndex + 6
          : WallpaperList.getCurrentList().size();
    }
    notifyDataSetChanged();
  }

  public final int getCount() {
    count = endIndex - firstIndex >= 0 ? endIndex - firstIndex : 0;
    return count;
  }

  public final Object getItem(final int position) {
    return getPath(position);
  }

  public final long getItemId(final int position) {
    return position;
  }

  public final View getView(final int position, View view,
      final ViewGroup viewGroup) {
    final String url = getPath(position);
    PhotoViewHolder holder;
    if (view == null) {
      view = LayoutInflater.from(context).inflate(
          R.layout.grid_photo, null);
      holder = new PhotoViewHolder(this);
      holder.image = (RoundCornerImageView) view.findViewById(R.id.image);
      holder.progress = (ProgressBar) view.findViewById(R.id.pbar);
      view.setTag(holder);
    } else
      holder = (PhotoViewHolder) view.getTag();
    WeakReference<Bitmap> weak = BitmapCache.getCachedRef(url);
    if (weak != null && weak.get() != null) {
      holder.image.setImageBitmap(weak.get());
      holder.progress.setVisibility(View.INVISIBLE);
      holder.image.setVisibility(View.VISIBLE);
      view.setBackgroundResource(R.drawable.blank);
    } else {
      view.setBackgroundResource(R.drawable.pic_default);
      holder.progress.setVisibility(View.VISIBLE);
      holder.image.setVisibility(View.INVISIBLE);
      // The queue check keeps a pending URL from being queued again each time its cell is redrawn.
      if (!DownloadQueue.isThumbnailQueued(url)) {
        final PhotoHandler messageHandler = new PhotoHandler(this);
        DownloadQueue.enqueueThumbnail(url, context, messageHandler);
      }
    }
    return view;
  }

  public final void onItemClick(final AdapterView adapterView,
      final View view, final int position, final long id) {
    final Intent intent = new Intent(context, PhotoActivity.class);
    final Bundle bundle = new Bundle();
    // Adds firstIndex so PhotoActivity gets the index in the whole current list; for example, cell
    // 2 on page 1 becomes 8.
    bundle.putInt("position", firstIndex + position);
    intent.putExtra("extra", bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    NotificationHelper.enabled = false;
    context.startActivity(intent);
  }
}
