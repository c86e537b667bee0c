/*
 * Holds a photo cell's rounded image and progress bar, kept as the view's tag so recycled cells
 * skip lookups.
 */
package com.norneren.adapter;

import android.widget.ProgressBar;

import com.norneren.views.RoundCornerImageView;

final class PhotoViewHolder {
  
  RoundCornerImageView image;
  
  ProgressBar progress;
  
  final PhotoAdapter adapter;
  
  PhotoViewHolder(final PhotoAdapter adapter) {
    this.adapter = adapter;
  }
}
