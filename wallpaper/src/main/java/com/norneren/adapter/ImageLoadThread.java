/*
 * Decodes one favourite into FavouriteAdapter's bitmapCache and shows it in the given view. Though
 * it extends Thread, the adapter calls its run() directly.
 */
package com.norneren.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.norneren.photos.BitmapCache;

final class ImageLoadThread extends Thread {
  
  private final String key;
  
  private final int sampleSize;
  
  private final ImageView imageView;
  
  final FavouriteAdapter adapter;
  
  ImageLoadThread(final FavouriteAdapter adapter, final String key,
      final int sampleSize, final ImageView imageView) {
    this.adapter = adapter;
    this.key = key;
    this.sampleSize = sampleSize;
    this.imageView = imageView;
  }

  public final void run() {
    // Once the map holds more than 30 entries, one key is dropped: whichever the HashMap iterates
    // first, not the oldest. So 31 entries fall to 30 and the new insert brings the map back to
    // 31.
    if (adapter.bitmapCache.size() > adapter.maxCacheSize) {
      final String deKey = adapter.bitmapCache.keySet().toArray()[0].toString();
      adapter.bitmapCache.remove(deKey);
    }
    final Bitmap loadedBitmap = BitmapCache.loadSampled(key, sampleSize);
    if (!adapter.bitmapCache.containsKey(key))
      adapter.bitmapCache.put(key, loadedBitmap);
    imageView.setImageBitmap(loadedBitmap);
  }
}
