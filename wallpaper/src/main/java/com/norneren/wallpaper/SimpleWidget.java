/*
 * Home-screen widget that shows a square thumbnail of the file after the current wallpaper in
 * WallpaperCache order. Tapping the widget applies that file as the system wallpaper. Each update
 * path builds RemoteViews from layout_widget_simple, fills the image through setWidgetBitmap and
 * attaches a broadcast PendingIntent with action com.norneren.widgetaction aimed back at this
 * class, so taps arrive in onReceive. A com.norneren.refreshwidget broadcast only redraws the
 * thumbnail. Each WallpaperCache.getInstance use is followed by resetInstance.
 */
package com.norneren.wallpaper;

import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.norneren.photos.AppSettings;
import com.norneren.photos.BitmapCache;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;

public class SimpleWidget extends AppWidgetProvider {

	/**
	 * Loads the file that follows the current wallpaper, sampled for minSize, and centre-crops it
	 * to a square. Any failure, including a null bitmap, is caught and printed, which leaves the
	 * view without a new image.
	 */
	private static void setWidgetBitmap(Context context, RemoteViews remoteViews) {
		try {
			int width = AppSettings.getScreenWidth();
			// Scales 60 px for a 320-px-wide screen, with the multiplication done first in integer
			// arithmetic. For example, width 720 gives 60*720/320 = 135.
			int minSize = 60 * width / 320;
			WallpaperCache cache = WallpaperCache.getInstance(context);
			
			String nextFile = WallpaperCache.nextFileName(cache.getCurrentWallpaper());
			Bitmap bitmap = BitmapCache.loadSampled(nextFile, minSize);

			// The crop side is the shorter edge of the decoded bitmap, so 200x150 becomes 150x150.
			minSize = Math.min(bitmap.getHeight(), bitmap.getWidth());
			bitmap = BitmapCache.centerCrop(bitmap, minSize, minSize);
			remoteViews.setImageViewBitmap(R.id.image_widget, bitmap);
			
			WallpaperCache.resetInstance();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();

		if (action != null && action.equals("com.norneren.widgetaction")) {
			// Nothing happens while storage isn't ready. With no photo files, a tap opens
			// HomeActivity instead of changing the wallpaper.
			if (StorageDirs.isStorageReady()) {
				WallpaperCache cache = WallpaperCache.getInstance(context);
				int photoCount = WallpaperCache.countPhotoFiles();
				if (photoCount <= 0) {
					Intent homeIntent = new Intent(context, HomeActivity.class);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(homeIntent);
				} else {
					// Update the bitmap of whole widget view
					RemoteViews remoteViews = new RemoteViews(
							context.getPackageName(), R.layout.layout_widget_simple);
					try {
						WallpaperManager wm = WallpaperManager.getInstance(context);
						// The cache is fetched again here. Any exception while loading or setting
						// the wallpaper is printed, and the widget is still redrawn below.
						cache = WallpaperCache.getInstance(context);
						
						String nextFile = WallpaperCache.nextFileName(cache.getCurrentWallpaper());
						Bitmap bitmap = cache.loadWallpaperBitmap(nextFile);
						
						if (bitmap!=null) {
							wm.setBitmap(bitmap);
						}
						// Runs even when the bitmap is null, so the current-wallpaper record still
						// advances past a file that failed to load.
						cache.setCurrentWallpaper(nextFile);
					} catch (Exception exception) {
						exception.printStackTrace();
					}

					// Drawn after setCurrentWallpaper, so the thumbnail shows the file after the
					// one just applied, i.e. what the next tap will set.
					setWidgetBitmap(context, remoteViews);
					// Update the whole widget view
					Intent tapIntent = new Intent(
							context,
							SimpleWidget.class);
					tapIntent.setAction("com.norneren.widgetaction");
					// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier tap intent
					// instead of stacking them.
					PendingIntent pi = PendingIntent.getBroadcast(context, 0,
							tapIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					remoteViews.setOnClickPendingIntent(R.id.image_widget, pi);
					AppWidgetManager appWidgetManager = AppWidgetManager
							.getInstance(context);
					// Updates every instance of this provider through its ComponentName, whereas
					// onUpdate targets each id it receives.
					appWidgetManager.updateAppWidget(new ComponentName(
							context,
							SimpleWidget.class),
							remoteViews);
				}
				WallpaperCache.resetInstance();
			}
		} else if (action != null && action.equals("com.norneren.refreshwidget")) {
			// Update the bitmap of widget view
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.layout_widget_simple);
			setWidgetBitmap(context, remoteViews);
			// Update the whole widget view
			Intent tapIntent = new Intent(context,
					SimpleWidget.class);
			tapIntent.setAction("com.norneren.widgetaction");
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, tapIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.image_widget, pi);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			appWidgetManager.updateAppWidget(new ComponentName(context,
					SimpleWidget.class),
					remoteViews);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		final int N = appWidgetIds.length;
		// Each widget id gets its own RemoteViews, and setWidgetBitmap reloads the bitmap for
		// every id.
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.layout_widget_simple);
			setWidgetBitmap(context, remoteViews);
			// Update the whole widget view
			Intent tapIntent = new Intent(context,
					SimpleWidget.class);
			tapIntent.setAction("com.norneren.widgetaction");
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, tapIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.image_widget, pi);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

}
