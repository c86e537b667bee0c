/*
 * Holds one notification's icon, id, time and texts; -1 and empty strings mean not yet set.
 */
package com.norneren.photos;

/**
 * 通知信息
 * 
 */
public final class NotificationData {

	final NotificationHelper owner;
	int icon;

	int notificationId;

	long timestamp;

	String title;
	String text;

	public NotificationData(NotificationHelper notificationhelper) {
		owner = notificationhelper;
		notificationId = -1;
		timestamp = -1L;
		icon = -1;
		title = "";
		text = "";
	}
}
