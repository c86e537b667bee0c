/*
 * Redraws a PhotoAdapter on what 0, 2 or 4, and forwards what 100 to the adapter's own handler.
 */
package com.norneren.adapter;

import android.os.Handler;
import android.os.Message;

final class PhotoHandler extends Handler {
  
  final PhotoAdapter adapter;
  
  PhotoHandler(final PhotoAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
    case 0:
    case 4:
    case 2:
      adapter.notifyDataSetChanged();
      break;
    case 100:
      // pass the message on to the adapter's owner
      final Message message = new Message();
      // A new Message is built because the one being dispatched is still in use and cannot be sent
      // again. Only what is carried over, not args or obj.
      message.what = 100;
      adapter.handler.sendMessage(message);
      break;
    }
  }
}
