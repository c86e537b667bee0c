/*
 * Callbacks for whole-percent progress, then a success flag.
 */
package com.norneren.network;

public interface DownloadListener {
	public void onProgress(int percent);

	public void onFinished(boolean status);
}
