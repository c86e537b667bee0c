/*
 * Presents one grid cell per album key in WallpaperList's tag map. Each cell shows the album's
 * display name with its photo count, and the thumbnail of the album's first URL. A thumbnail comes
 * from BitmapCache's weak reference while it is still live. Otherwise a spinner shows and
 * DownloadQueue fetches the image with an AlbumHandler that redraws the adapter. Tapping a
 * thumbnail passes the album key to AlbumClickListener.
 */
package com.norneren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norneren.network.DownloadQueue;
import com.norneren.photos.BitmapCache;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
  
  /**
   * Display names indexed in the fixed code order used in getView, so the array needs at least 14
   * entries.
   */
  private String[] tagNames;

  /**
   * Copy of the tag map's keys taken once in the constructor, so keys added to the map later stay
   * hidden until a new adapter is built.
   */
  private List albumKeys;

  Context context;
  
  public AlbumAdapter(final Context context) {
    this.context = context;
    tagNames = context.getResources().getStringArray(R.array.standard_tags);
    // Any exception, such as a null tag map, is swallowed and leaves albumKeys empty, so getCount
    // reports 0.
    try {
      albumKeys = new ArrayList();
      if (WallpaperList.getTagMap().keySet() != null)
        albumKeys.addAll(WallpaperList.getTagMap().keySet());
      notifyDataSetChanged();
    } catch (final Exception e) {}
  }

  public final int getCount() {
    int s = 0;
    try {
      s = albumKeys.size();
    } catch (final Exception e) {}
    return s;
  }

  public final Object getItem(final int position) {
    return null;
  }

  public final long getItemId(final int position) {
    return 0;
  }

  public final View getView(final int position, View convertView,
      final ViewGroup parent) {
    if (convertView == null)
      convertView = LayoutInflater.from(context).inflate(
          R.layout.grid_album, null);
    final String tag = (String) albumKeys.get(position);
    final int tagSize = ((List) WallpaperList.getTagMap().get(tag)).size();
    final TextView albumTag = (TextView) convertView
        .findViewById(R.id.tag_album);
    // A known code becomes its display name plus the count, e.g. "name(12)". An unknown or null
    // code gives just "(12)".
    // map the tag code to its display name from standard_tags
    albumTag.setText((tag != null ? tag
        .equals("AB") ? tagNames[0] : tag.equals("BG") ? tagNames[1]
        : tag.equals("BU") ? tagNames[2] : tag.equals("FC") ? tagNames[3]
        : tag.equals("GA") ? tagNames[4] : tag.equals("LO") ? tagNames[5]
        : tag.equals("MI") ? tagNames[6] : tag.equals("NA") ? tagNames[7]
        : tag.equals("SK") ? tagNames[8] : tag.equals("SP") ? tagNames[9]
        : tag.equals("HC") ? tagNames[10] : tag.equals("CT") ? tagNames[11]
        : tag.equals("ZW") ? tagNames[12] : tag.equals("OT") ? tagNames[13] : "" : "") + "(" + tagSize + ")");
    final ImageView imageView = (ImageView) convertView
        .findViewById(R.id.iv_album);
    final ProgressBar pb = (ProgressBar) convertView
        .findViewById(R.id.pb_album);
    // A new handler is made per bind on the calling thread, so its redraw runs on that thread's
    // looper.
    final AlbumHandler handler = new AlbumHandler(this);
    // Each album's list must hold at least one URL, because element 0 is its cover thumbnail.
    final String url = (String) ((List) WallpaperList.getTagMap().get(tag))
        .get(0);
    // A cleared weak reference counts as a miss, so a bitmap collected since the last draw is
    // queued again.
    WeakReference<Bitmap> weak = BitmapCache.getCachedRef(url);
    if (weak != null && weak.get() != null) {
      pb.setVisibility(View.INVISIBLE);
      imageView.setVisibility(View.VISIBLE);
      imageView.setImageBitmap(weak.get());
    } else {
      pb.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.INVISIBLE);
      DownloadQueue.enqueueThumbnail(url, context, handler);
    }
    // The listener is set again on every bind because a recycled convertView may come from another
    // album's cell.
    imageView.setOnClickListener(new AlbumClickListener(this, tag));
    return convertView;
  }
}
