/*
 * Holds a favourite cell's thumbnail view, delete button and path, kept as the view's tag.
 */
package com.norneren.adapter;

import android.widget.ImageView;

final class FavouriteViewHolder {
  
  ImageView image;
  
  ImageView deleteButton;
  
  String path;
  
  final FavouriteAdapter adapter;
  
  FavouriteViewHolder(final FavouriteAdapter adapter) {
    this.adapter = adapter;
  }
}
