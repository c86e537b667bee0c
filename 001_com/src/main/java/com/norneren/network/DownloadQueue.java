package com.norneren.network;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Static queues, one pair per kind, keyed by URL: at most 6 APK and 12 photo downloads run at
 * once, and the rest wait in the pending lists.
 */
public final class DownloadQueue {
	private static List<DownloadInfo> activeApks = new ArrayList<DownloadInfo>();
	private static List<DownloadInfo> pendingApks = new ArrayList<DownloadInfo>();
	private static List<DownloadInfo> activePhotos = new ArrayList<DownloadInfo>();
	private static List<DownloadInfo> pendingPhotos = new ArrayList<DownloadInfo>();
	private static final int PHOTOS_QUEUE_SIZE = 12;
	private static final int APKS_QUEUE_SIZE = 6;
	
	/**
	 * Running tasks are not stopped. Their later finish callbacks match nothing in the emptied
	 * lists and start nothing.
	 */
	public static void clearAll(){
		activeApks.clear();
		activePhotos.clear();
		pendingApks.clear();
		pendingPhotos.clear();
	}
	
	public static synchronized void onApkFinished(DownloadInfo info, 
			Context context, boolean needNext) { 
		int index = -1;
		for (int i = 0; i < activeApks.size(); i++) {
			if (activeApks.get(i).getUrl().equals(info.getUrl())) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			activeApks.remove(index);
		}
		// The next item is taken from the end, so the newest waiting entry starts first. needNext
		// false leaves pending entries untouched.
		if (pendingApks.size() > 0 && needNext) {
			DownloadInfo in = pendingApks.get(pendingApks.size() - 1);
			String url = in.getUrl();
			pendingApks.remove(pendingApks.size() - 1);
			if (url != null) {
				// Going back through enqueueApk repeats the duplicate check against the active
				// limit, which has just dropped by one.
				enqueueApk(url, context, in.getHandler());
			}
		}
	} 
	
	public static synchronized void enqueueApk(String url,
			Context context, Handler handler) {
		if (url == null) {
			return;
		}
		boolean isQueued = false;
		for (DownloadInfo info : activeApks) {
			if (info.getUrl().equals(url)) {
				isQueued = true;
				break;
			}
		}
		for (DownloadInfo info : pendingApks) {
			if (info.getUrl().equals(url)) {
				isQueued = true;
				break;
			}
		}
		// A URL that is already active or pending is ignored, and its handler is not replaced.
		if (!isQueued) {
			DownloadInfo info = new DownloadInfo(url, handler);
			if (activeApks.size() < APKS_QUEUE_SIZE) {
				activeApks.add(info);
				DownloadDispatcher manager =
						new DownloadDispatcher(context, 0);
				manager.startDownload(info);
			} else {
				pendingApks.add(info);
			}
		}
	} 
	
	public static boolean isPhotoQueued(String url) {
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
		return isQueued;
	}
	
	public static synchronized void onPhotoFinished(DownloadInfo info, 
			Context context, boolean needNext) {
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
		if (pendingPhotos.size() > 0 && needNext) {
			DownloadInfo in = pendingPhotos.remove(pendingPhotos.size() - 1);
			String url = in.getUrl();
			if (url != null) {
				enqueuePhoto(url, context, in.getHandler());
			}
		}
	}
	
	public static synchronized void enqueuePhoto(String url, 
			Context context, Handler handler) {
		if (url == null) {
			return;
		} else if (isPhotoQueued(url)) {
			for (int i = 0; i < activePhotos.size(); i++) {
				if (activePhotos.get(i).getUrl().equals(url)) {
					// A repeat request only moves an active photo's messages to the new handler;
					// pending entries keep their old one.
					activePhotos.get(i).setHandler(handler);
					break;
				}
			}
			return;
		}
		DownloadInfo info = new DownloadInfo(url, handler);
		if (activePhotos.size() < PHOTOS_QUEUE_SIZE) {
			activePhotos.add(info);
			DownloadDispatcher manager = 
					new DownloadDispatcher(context, 1);
			manager.startDownload(info);
		} else { 
			pendingPhotos.add(info);
		}
	}
}
