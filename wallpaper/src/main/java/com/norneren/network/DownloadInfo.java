/*
 * Holds one queued download's URL, the Handler that gets its state messages, and the byte counts
 * from which a whole percent is worked out.
 */
package com.norneren.network;

import android.os.Handler;

public final class DownloadInfo {
	private String url;
	private Handler handler;
	private int downloaded;
	private int total;
	private int unusedCounter;
	
	public DownloadInfo(String url, Handler handler) {
		this.url = url;
		this.downloaded = 0;
		this.handler = handler;
		this.unusedCounter = 0;
	}

	public final int getProgress() { 
		// 300 of 1200 bytes gives 25, and the result is 0 until a total is set.
		return this.total == 0 ? 0 : this.downloaded * 100 / this.total; 
	}

	public final void setTotal(int total) { this.total = total; }
	
	public final void setHandler(Handler handler) { this.handler = handler; }

	public final String getUrl() { return this.url; }
	
	public final void addBytes(int bytes) {
		this.downloaded += Math.abs(bytes);
	}

	public final Handler getHandler() { return this.handler; }
}
