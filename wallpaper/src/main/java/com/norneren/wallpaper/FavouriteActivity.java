/*
 * Favourites screen: a grid backed by FavouriteAdapter, which also handles item clicks and gets a
 * FavouriteHandler, plus a manage toggle and four arrow buttons sharing one click listener. While
 * open it sets WallpaperList to mode 4 and puts the earlier mode back in onDestroy. On resume it
 * leaves manage mode if set and otherwise refreshes the grid; pause and resume also show and
 * cancel the app notification.
 */
package com.norneren.wallpaper;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norneren.adapter.FavouriteAdapter;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.WallpaperList;
import com.mobclick.android.MobclickAgent;

public class FavouriteActivity extends Activity {
    /**
     * WallpaperList mode in force before this screen opened.
     */
    private int savedState;
    int manageMode/* adapter mode, reset to 0 on resume */;
    private Handler handler;
    GridView gridView;

    /**
     * Shows the tools panel and its text, hides the tools container, and fades the panel in over
     * 500 ms.
     */
    void showTools() {
        FrameLayout tools = (FrameLayout) this.findViewById(R.id.tools_favourite);
        tools.setVisibility(View.VISIBLE);
        ((LinearLayout) this.findViewById(R.id.tools_container_favourite)).setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.text_favourite)).setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(500);
        tools.setAnimation(fadeIn);
        fadeIn.start();
    }

    /**
     * Hides the tools panel and plays a 500 ms fade-out on it.
     */
    void hideTools() {
        FrameLayout tools = (FrameLayout) this.findViewById(R.id.tools_favourite);
        tools.setVisibility(View.GONE);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeOut.setDuration(500);
        tools.setAnimation(fadeOut);
        fadeOut.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_favourite);
        // The mode is read before it is replaced, or onDestroy could only restore 4.
        savedState = WallpaperList.getMode();
        WallpaperList.setMode(4);
        manageMode = 0;
        this.handler = new FavouriteHandler(this);
        gridView = (GridView) this.findViewById(R.id.gridview_favourite);
        gridView.setAdapter(new FavouriteAdapter(this));
        ((FavouriteAdapter) gridView.getAdapter()).setHandler(handler);
        gridView.setOnItemClickListener((FavouriteAdapter) gridView.getAdapter());

        Button button = (Button) this.findViewById(R.id.manage_favourite);
        button.setOnClickListener(new FavouriteManageToggleListener(this));

        // Left, up, down, right: the shared listener receives the buttons in this order.
        ImageButton[] buttons = {
                (ImageButton) this.findViewById(R.id.left_favourite),
                (ImageButton) this.findViewById(R.id.up_favourite),
                (ImageButton) this.findViewById(R.id.down_favourite),
                (ImageButton) this.findViewById(R.id.right_favourite),
        };

        FavouriteButtonClickListener clickListener = new FavouriteButtonClickListener(
                this, buttons);
        for (int i = 0; i < buttons.length; i++)
            buttons[i].setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        // Puts the earlier mode back before the rest of teardown.
        WallpaperList.setMode(savedState);
        super.onDestroy();
        FavouriteAdapter adapter = (FavouriteAdapter) gridView.getAdapter();
        if (adapter != null)
            adapter.clearCache();
        this.finish();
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
        PendingIntent conIntent = PendingIntent.getActivity(this, 0, getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationHelper.getInstance(this).showAppNotification(conIntent);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationHelper.getInstance(this).cancelNotification();
        MobclickAgent.onResume(this);

        FavouriteAdapter adapter = (FavouriteAdapter) gridView.getAdapter();
        // Coming back in manage mode switches the adapter back to mode 0; otherwise the grid is
        // told its data may have changed and redraws.
        if (manageMode == 1) {
            manageMode = 0;
            if (adapter != null)
                adapter.setMode(manageMode);
        } else
            if (adapter != null)
                adapter.notifyDataSetChanged();
    }

}
