/*
 * Records which URLs are downloading or waiting, so each URL is fetched at most once. Enqueue
 * either starts a task through a new DownloadDispatcher or parks the request in a pending list.
 * The finish callbacks, called from the task's onPostExecute, drop the URL from the active list.
 * When asked, they pass the newest pending entry back through enqueue, so pending lists are served
 * last-in first-out.
 */
package com.norneren.network;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Static queues, one pair per kind, keyed by URL: at most 6 photo and 12 thumbnail downloads run
 * at once, and the rest wait in the pending lists.
 */
public final class DownloadQueue {
	private static List<DownloadInfo> activePhotos = new ArrayList<DownloadInfo>();
	private static List<DownloadInfo> pendingPhotos = new ArrayList<DownloadInfo>();
	private static List<DownloadInfo> activeThumbnails = new ArrayList<DownloadInfo>();
	private static List<DownloadInfo> pendingThumbnails = new ArrayList<DownloadInfo>();
	private static final int THUMBNAILS_QUEUE_SIZE = 12;
	private static final int PHOTOS_QUEUE_SIZE = 6;
	
	/**
	 * Running tasks keep going, and when they finish their callbacks find no active entry to
	 * remove.
	 */
	public static void clearAll(){
		activePhotos.clear();
		activeThumbnails.clear();
		pendingPhotos.clear();
		pendingThumbnails.clear();
	}
	
	public static synchronized void onPhotoFinished(DownloadInfo info, 
			Context context, boolean needNext) { 
		// Entries are matched by URL, not identity; -1 means the URL was not active.
		int index = -1;
		for (int i = 0; i < activePhotos.size(); i++) {
			if (activePhotos.get(i).getUrl().equals(info.getUrl())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			activePhotos.remove(index);
		}
		// needNext is false when the network is down, so pending entries keep waiting.
		if (pendingPhotos.size() > 0 && needNext) {
			DownloadInfo in = pendingPhotos.get(pendingPhotos.size() - 1);
			String url = in.getUrl();
			pendingPhotos.remove(pendingPhotos.size() - 1);
			if (url != null) {
				// Going back through enqueuePhoto repeats the duplicate check against the active
				// limit, which has just dropped by one.
				enqueuePhoto(url, context, in.getHandler());
			}
		}
	} 
	
	public static synchronized void enqueuePhoto(String url,
			Context context, Handler handler) {
		if (url == null) {
			return;
		}
		// A duplicate URL is ignored, and its handler is not applied to the existing entry.
		boolean isQueued = false;
		for (DownloadInfo info : activePhotos) {
			if (info.getUrl().equals(url)) {
				isQueued = true;
				break;
			}
		}
		for (DownloadInfo info : pendingPhotos) {
			if (info.getUrl().equals(url)) {
				isQueued = true;
				break;
			}
		}
		if (!isQueued) {
			DownloadInfo info = new DownloadInfo(url, handler);
			// With 6 active, a seventh URL goes to pending.
			if (activePhotos.size() < PHOTOS_QUEUE_SIZE) {
				activePhotos.add(info);
				DownloadDispatcher manager =
						new DownloadDispatcher(context, 0);
				manager.startDownload(info);
			} else {
				pendingPhotos.add(info);
			}
		}
	} 
	
	/**
	 * Looks in both lists; equals is called on stored URLs, so a null url gives false.
	 */
	public static boolean isThumbnailQueued(String url) {
		boolean isQueued = false;
		for (DownloadInfo info : activeThumbnails) {
			if (info.getUrl().equals(url)) {
				isQueued = true;
				break;
			}
		}
		for (DownloadInfo info : pendingThumbnails) {
			if (info.getUrl().equals(url)) {
				isQueued = true;
				break;
			}
		}
		return isQueued;
	}
	
	public static synchronized void onThumbnailFinished(DownloadInfo info, 
			Context context, boolean needNext) {
		int index = -1;
		for (int i = 0; i < activeThumbnails.size(); i++) {
			if (activeThumbnails.get(i).getUrl().equals(info.getUrl())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			activeThumbnails.remove(index);
		}
		if (pendingThumbnails.size() > 0 && needNext) {
			DownloadInfo in = pendingThumbnails.remove(pendingThumbnails.size() - 1);
			String url = in.getUrl();
			if (url != null) {
				enqueueThumbnail(url, context, in.getHandler());
			}
		}
	}
	
	public static synchronized void enqueueThumbnail(String url, 
			Context context, Handler handler) {
		if (url == null) {
			return;
		} else if (isThumbnailQueued(url)) {
			for (int i = 0; i < activeThumbnails.size(); i++) {
				if (activeThumbnails.get(i).getUrl().equals(url)) {
					activeThumbnails.get(i).setHandler(handler);
					break;
				}
			}
			return;
		}
		DownloadInfo info = new DownloadInfo(url, handler);
		if (activeThumbnails.size() < THUMBNAILS_QUEUE_SIZE) {
			activeThumbnails.add(info);
			DownloadDispatcher manager = 
					new DownloadDispatcher(context, 1);
			manager.startDownload(info);
		} else { 
			pendingThumbnails.add(info);
		}
	}
}
