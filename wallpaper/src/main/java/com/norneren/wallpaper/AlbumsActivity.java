/*
 * Shows the album grid through AlbumAdapter and closes when WallpaperList has no tag map or setup
 * throws. Back clears NotificationHelper.enabled, pausing shows a notification that reopens this
 * activity and resuming cancels it, with MobclickAgent told of each pause and resume.
 */
package com.norneren.wallpaper;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;

import com.norneren.adapter.AlbumAdapter;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.WallpaperList;
import com.mobclick.android.MobclickAgent;

public class AlbumsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.layout_album);
        try {
            if (WallpaperList.getTagMap() == null) {
                NotificationHelper.enabled = false;
                this.finish();
            }
            GridView gv = (GridView) this.findViewById(R.id.albums);
            AlbumAdapter adapter = new AlbumAdapter(this);
            gv.setAdapter(adapter);

        } catch (Exception e) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            NotificationHelper.enabled = false;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // FLAG_CANCEL_CURRENT makes the notification carry this activity's current intent.
        PendingIntent conIntent = PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationHelper.getInstance(this).showAppNotification(conIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.getInstance(this).cancelNotification();
        MobclickAgent.onResume(this);
    }
}
