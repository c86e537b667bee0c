/*
 * Singleton that posts notifications through the system NotificationManager, using the Context it
 * was first created with. showAppNotification builds its NotificationData once and reposts an
 * ongoing notification from it. showNewPhotos builds a fresh notification with the photo count in
 * its text, and both methods go through show. Notification ids come from resource ids, so each
 * kind replaces its own earlier post.
 */
package com.norneren.photos;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.norneren.wallpaper.R;

import java.util.Date;

/**
 * 通知辅助(单例)，用于常驻通知和新图片提示
 * 
 * 
 */
public final class NotificationHelper {

	private static NotificationHelper instance = null;

	/**
	 * When false, the next showAppNotification posts nothing and sets this back to true, so
	 * exactly one call is skipped.
	 */
	public static boolean enabled = true;

	private NotificationHelper(Context context) {
		this.context = context;
	}

	/**
	 * Only the first Context is kept; later ones are ignored until clearInstance.
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationHelper(context);
		}

		return instance;

	}

	public static void clearInstance() {
		instance = null;
	}

	private Context context;
	private NotificationData notificationData = null;

	private Notification notification = null;

	/**
	 * Does nothing until showAppNotification has created notificationData.
	 */
	public final void cancelNotification() {
		if (notificationData == null) {
			return;
		} else {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(notificationData.notificationId);
			return;
		}
	}

	public final void cancelDefaultNotification() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.drawable.icon);
	}

	public final void showAppNotification(PendingIntent contentIntent) {
		if (!enabled) {
			enabled = true;
			return;
		} else {
			if (notificationData == null) {
				notificationData = new NotificationData(this);
				notificationData.icon = R.drawable.icon;
				// The id starts at -1, so it becomes the icon's resource id minus one.
				notificationData.notificationId += notificationData.icon;
				notificationData.title = context.getResources().getString(R.string.app_name);
				notificationData.text = context.getResources().getString(R.string.app_notification);
			}

			Notification notification = new Notification(notificationData.icon, notificationData.title, System
					.currentTimeMillis());
			notification.setLatestEventInfo(context, notificationData.title, notificationData.text, contentIntent);
			// Ongoing keeps it out of the clear-all action; auto-cancel removes it when it is
			// tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;

			show(notificationData.notificationId, notification);
		}
	}

	public final void showNewPhotos(int newPhotosCount, PendingIntent contentIntent) {
		NotificationData newPhotosData = new NotificationData(this);
		newPhotosData.icon = R.drawable.icon;
		newPhotosData.timestamp = new Date().getTime();
		// A fixed id, so a newer new-photos notification replaces the previous one.
		newPhotosData.notificationId = R.drawable.blank;
		newPhotosData.title = context.getResources().getString(R.string.app_name);
		newPhotosData.text = context.getResources().getString(R.string.new_photos_part1) + newPhotosCount
				+ context.getResources().getString(R.string.new_photos_part2);

		Notification notification = new Notification(newPhotosData.icon, newPhotosData.title, System.currentTimeMillis());
		notification.setLatestEventInfo(context, newPhotosData.title, newPhotosData.text, contentIntent);
		// Auto-cancel only, so the user can dismiss it or tap it away.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		show(newPhotosData.notificationId, notification);
		return;
	}

	/**
	 * Posting with an id that is already on screen replaces that notification.
	 */
	public final void show(int notificationId, Notification notification) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, notification);
		return;
	}

}
