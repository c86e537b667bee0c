/*
 * The static setNextWallpaper does the work and needs only a Context, so it can be called without
 * the service running. The service itself registers a ScreenStateReceiver in onCreate and
 * unregisters it in onDestroy, so the receiver lives exactly as long as the service.
 */
package com.norneren.wallpaper;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.norneren.photos.WallpaperCache;

/**
 * Auto-change service, kept started by the alarm of the settings screens. While it runs, locking
 * or unlocking the screen sets the next favourite as wallpaper, as the settings allow.
 */
public class ACService extends Service {

	private ScreenStateReceiver receiver;

	/**
	 * Sets the favourite after the current one as wallpaper, as a tap on SimpleWidget does, and
	 * has the widget redrawn.
	 */
	public static void setNextWallpaper(Context context) {
		try {
			WallpaperCache cache = WallpaperCache.getInstance(context);
			String nextFile = WallpaperCache.nextFileName(cache.getCurrentWallpaper());
			Bitmap bitmap = cache.loadWallpaperBitmap(nextFile);
			if (bitmap != null) {
				WallpaperManager.getInstance(context).setBitmap(bitmap);
			}
			// A file that fails to load still becomes current, so the next call moves past it
			// instead of trying it again.
			cache.setCurrentWallpaper(nextFile);
		} catch (Exception e) {
			// Any failure, including one from setBitmap, is only logged; the reset and the widget
			// broadcast below run either way.
			e.printStackTrace();
		}
		WallpaperCache.resetInstance();
		context.sendBroadcast(new Intent("com.norneren.refreshwidget"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding returns no interface.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen off is the lock; user present is the unlock, after the keyguard is passed.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		receiver = new ScreenStateReceiver();
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
