/*
 * Downloads one photo or thumbnail for a DownloadInfo and reports its state to the info's Handler.
 * onPreExecute looks up the real URL in the photos_info database, using the info's URL as the
 * photo id. It also picks the cache or thumbnails folder by dispatcher type. The background step
 * streams the body into "<id>.dat.tmp" and renames it to ".dat". onPostExecute posts the result,
 * releases the queue slot in DownloadQueue and removes the task from runningTasks.
 */
package com.norneren.network;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperItem;

public final class PhotoDownloadTask extends AsyncTask<Integer, Integer, Boolean> {
	private DownloadInfo info;
	
	/**
	 * Copied when the task is built, so a later setHandler on the info does not reach this task.
	 */
	private Handler handler;
	private String photoId;
	private String photoUrl;
	private String photoDir;
	private HttpClient httpClient;
	/**
	 * The last percent posted; it is sent with the new percent so onProgressUpdate can compare
	 * them.
	 */
	private int lastPercent = 0;
	
	final DownloadDispatcher dispatcher;
	
	public PhotoDownloadTask(DownloadDispatcher dispatcher, DownloadInfo info) {
		super();
		this.dispatcher = dispatcher;
		this.info = info;
		this.handler = this.info.getHandler();
	}
	
	private Boolean downloadPhoto() {
		try {
			this.httpClient = new DefaultHttpClient();
			HttpParams params = this.httpClient.getParams();
			final int timeout = 6000;
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			ConnManagerParams.setTimeout(params, timeout);
						
			HttpURLConnection conn = (HttpURLConnection) (new URL(this.photoUrl)).openConnection();
			
			// State 3 (started) is posted from the background thread.
			postState(3, 0);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
	        conn.setRequestMethod("GET");
	        InputStream in = null;
	        in = conn.getInputStream();
	        if (null == in) {
	        	return null;
	        }
	        
	        // Content-Length becomes the base for the info's percent.
	        this.info.setTotal(conn.getContentLength());
	        File photo = 
	        		new File(this.photoDir + this.photoId + ".dat.tmp");
	        photo.createNewFile();
	        FileOutputStream fos = new FileOutputStream(photo);

			try {
				byte[] buff = new byte[1024];
				int read = 0;
				while ((read = in.read(buff)) != -1) {
					fos.write(buff, 0, read);
					this.info.addBytes(read);
					// If the last post was 24 and the new value is 25, onProgressUpdate posts 25.
					publishProgress(this.lastPercent, this.info.getProgress());
				}
				fos.flush();
			} finally {
				in.close();
				fos.close();
				conn.disconnect();
			}
			// An empty body or a failed rename leaves no photo, so the download failed.
			if (photo.length() == 0 || !photo.renameTo(
					new File(this.photoDir + this.photoId + ".dat"))) {
				return false;
			}
		} 
		
		catch (MalformedURLException e) { return false; } 
		catch (IOException e) { return false; }
		
		return true;
	}
	
	@Override
	protected final Boolean doInBackground(Integer... params) {
		return downloadPhoto();
	}
	
	// state codes: 0 finished, 1 progress, 2 failed with network up, 3 started, 4 failed
	private void postState(int state, int progress) {
		
		if (this.handler == null) { return; }
		Message message = new Message();
		message.what = state;
		message.arg1 = progress;
		message.arg2 = this.dispatcher.type;
		message.obj = this.info.getUrl();
		this.handler.sendMessage(message);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		boolean needMore = true;
		if (result) {
			postState(0, 0);
		} else {
			// A failure always posts 4, then 2 if a network is up. If none is, the dialog shows
			// and needMore is false, so pending entries wait.
			postState(4, 0);
			if (DownloadDispatcher.isNetworkAvailable(this.dispatcher.context)) {
				postState(2, 0);
			} else {
				this.dispatcher.showSettingsDialog(this.dispatcher.context);
				needMore = false;
			}
		}
		if (this.dispatcher.type == 0) {
			DownloadQueue.onPhotoFinished(info, dispatcher.context, needMore);
		} else {
			DownloadQueue.onThumbnailFinished(info, dispatcher.context, needMore);
		}
		DownloadDispatcher.runningTasks.remove(this);
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The info's URL field is used as the photo id key.
		this.photoId = this.info.getUrl();
		PhotoDatabase db = new PhotoDatabase(this.dispatcher.context, "photos_info");
		if (this.dispatcher.type == 0) {
			this.photoDir = StorageDirs.getCacheDir();
			this.photoUrl = db.getPhotoUrl(this.photoId);
		} else {
			this.photoDir = StorageDirs.getThumbnailsDir();
			if (this.photoId != null) {
				SQLiteDatabase database = db.getReadableDatabase();
				Cursor cursor = database.query(
						"photos_info", 
						new String[] { "photo_url_s" }, 
						"photo_id = ? ", 
						new String[] { photoId }, 
						null, null, null);
				// If no row matches, photoUrl stays null.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					// Thumbnail URL is the base, then the stored photo_url_s value, then the
					// format suffix.
					this.photoUrl = WallpaperItem.baseUrl
							+ cursor.getString(cursor.getColumnIndex("photo_url_s"))
							+ WallpaperItem.formatSuffix;
				}
				cursor.close();
				database.close();
			} 
		}
		db.close();
	}

	@Override
	protected final void onProgressUpdate(Integer... values) { 
		super.onProgressUpdate(values);
		// A progress message is posted only when the percent has changed.
		if (values[0].intValue() != values[1].intValue()) { 
			this.lastPercent = values[1];
			postState(1, this.lastPercent);
		}
	}
}
