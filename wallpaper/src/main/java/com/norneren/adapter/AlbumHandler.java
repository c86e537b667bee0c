/*
 * Redraws an AlbumAdapter when a message with what 0 arrives, such as a finished thumbnail; other
 * codes are ignored.
 */
package com.norneren.adapter;

import android.os.Handler;
import android.os.Message;

final class AlbumHandler extends Handler {

  final AlbumAdapter adapter;
  
  AlbumHandler(final AlbumAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
    case 0:
      adapter.notifyDataSetChanged();
      break;
    }
  }
}
