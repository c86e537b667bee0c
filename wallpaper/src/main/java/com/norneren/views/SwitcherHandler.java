package com.norneren.views;

import android.os.Handler;
import android.os.Message;

import com.norneren.adapter.PhotoAdapter;

/**
 * Message 0 reassigns pages to the switcher's adapters and sets the current child's neighbours.
 * All other messages are ignored.
 */
final class SwitcherHandler extends Handler {
    final MySwitcher switcher;

    SwitcherHandler(MySwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:/* reset each adapter to its page */
                for (int i = 0; i < switcher.mAdapters.size(); i++) {
                    PhotoAdapter adapter = (PhotoAdapter) switcher.mAdapters.get(i);
                    // Adapter i gets page pagePointer + i, wrapped to the count limit. With
                    // pointer 4, limit 5 and i = 1, that is page 0.
                    adapter.setPage((switcher.pagePointer + i) % switcher.getCountLimit());
                    switcher.printLog("reset list");
                }
                // The child before the current one shows the page before pagePointer.
                switcher.refreshViewContent();
                break;
            default:
                break;
        }
    }
}
