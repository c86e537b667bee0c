/*
 * Downloads a file over HTTP in the background and can resume an interrupted run. The byte count
 * already saved is kept in the "download-apk" preferences under the file name, and the Range
 * header asks the server for only the bytes after it. The body is written at that offset into
 * "<savePath><fileName>.apk.tmp", and the saved count is updated after each chunk. If the finished
 * file is larger than 1024 bytes it is renamed to ".apk". The listener gets whole-percent progress
 * and then the result on the UI thread.
 */
package com.norneren.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
	private DownloadListener listener;
	/**
	 * Offset plus the length of the ranged response, so it measures the whole file: resuming at
	 * 3000 with 7000 left gives 10000.
	 */
	private int totalBytes = 0;
	private int downloadedBytes = 0;
	private int lastProgress = 0; 
	String url;
	String fileName;
	String savePath;
	SharedPreferences prefs;
	
	public ApkDownloadTask(AppDownloader owner, DownloadListener listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}
	
	private final AppDownloader owner; 
	@Override
	protected final Boolean doInBackground(String... params) {
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile saver = null;
		try {
			url = params[0];
			savePath = params[1];
			fileName = params[2];
			
			// The owner must have been built with a Context; otherwise this throws and the task
			// returns false.
			prefs = owner.context.getSharedPreferences("download-apk", Context.MODE_PRIVATE);
			// resume from the byte count stored for this file
			downloadedBytes = prefs.getInt(fileName, 0);
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
	        // A timeout throws and ends in false, but the saved count stays, so the next run
	        // resumes from it.
	        conn.setConnectTimeout(1000);           
	        conn.setReadTimeout(1000);
	        
	        conn.setRequestMethod("GET");
	        conn.setRequestProperty("Referer", u.toString());
	        conn.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");  
	        conn.setRequestProperty("Connection", "Keep-Alive");
	        // The request properties must be set before this call, because getContentLength sends
	        // the request.
	        this.totalBytes = downloadedBytes + conn.getContentLength();
	        
	        in = conn.getInputStream();
	        if (null == in) {
	        	return false;
	        }
	        
	        File dir = new File(savePath);
	        if (!dir.exists()) { dir.mkdirs(); }
	        // savePath is joined to the name with no separator, so it needs a trailing one.
	        File saveFile = new File(savePath + fileName + ".apk.tmp");
	        if (!saveFile.exists()) saveFile.createNewFile();
	        // "rwd" writes content to storage synchronously, so the saved count does not run ahead
	        // of the data on disk.
	        saver = new RandomAccessFile(saveFile, "rwd");

	        saver.seek(downloadedBytes);
			byte[] buff = new byte[4096];
			int read = 0;
			while ((read = in.read(buff)) != -1) {
				saver.write(buff, 0, read);
				downloadedBytes += read;
				// The count is committed after every chunk of at most 4096 bytes.
				prefs.edit().putInt(fileName, downloadedBytes).commit();
				publishProgress(downloadedBytes);
			}
			File downloadedApk = new File(savePath + fileName + ".apk");
			// A file of 1024 bytes or less counts as a failure and is left as .tmp.
			if (saveFile.length() > 1024) {
				saveFile.renameTo(downloadedApk);
			} else { return false; }
		} catch (Exception e) {
			return false;
		} finally {
			// The file, the stream and the connection are released on every path.
			try {
				if (saver != null) saver.close();
				if (in != null) in.close();
			} catch (IOException ignored) { }
			if (conn != null) conn.disconnect();
		}
		return true;
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		listener.onFinished(result);
		if (result) {
			// The count is reset only on success, so a failed run resumes next time.
			prefs.edit().putInt(fileName, 0).commit();
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		try {
			// 2500 of 10000 bytes gives 25; if totalBytes is 0, the catch skips the update.
			int progress = 100 * values[0] / this.totalBytes;
			if (progress != this.lastProgress) {
				this.listener.onProgress(progress);
			}
			this.lastProgress = progress;
		} catch (Exception ignored) { }
	}
}
