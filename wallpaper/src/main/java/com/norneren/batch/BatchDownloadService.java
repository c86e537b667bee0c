/*
 * Runs a batch of photo downloads in the background as a started service and reports progress
 * through one ongoing notification. onStart reads the count and id list from the starting intent,
 * drops ids whose derived file paths fall outside the image or cache directories, builds the
 * notification and hands the work to a DownloadRunnable on a new thread. downloadPhoto fetches
 * each id by copying a cached .dat file if one exists, and otherwise downloads it from the URL
 * stored in the photo database. Both paths write to a .jpg.tmp file that is renamed to .jpg. The
 * worker thread reads downloadList, completedCount, notificationBuilder and notificationManager
 * directly, so onStart must set all of them before the thread starts.
 */
package com.norneren.batch;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.StorageDirs;
import com.norneren.wallpaper.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BatchDownloadService extends Service {
	/**
	 * Ids to fetch; after onStart it holds only ids that passed isValidPhotoId, and the worker
	 * thread reads it by index.
	 */
	List downloadList ;
	int photoCount ;
	NotificationManager notificationManager ;
	NotificationCompat.Builder notificationBuilder ;
	/**
	 * Incremented only by the worker thread, once per successful download; at the end, the list
	 * size minus this value is reported as failures.
	 */
	AtomicInteger completedCount;
	int notificationId;
	private Handler handler;
	/**
	 * Shows the 1-based position of the photo about to be handled: with 2 of 5 saved, the text
	 * ends in "(3/5)". photoCount is the requested count, which can differ from the filtered list
	 * size.
	 */
	final void updateNotification() {
		notificationBuilder.setContentText(getString(R.string.batch_downloading) +
				"("+ (completedCount.get() + 1) + "/"+photoCount+")");
		notificationManager.notify(notificationId, notificationBuilder.getNotification());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent or a missing count gives -1, and the service stops without setting any
		// other field.
		photoCount = intent == null ? -1 : intent.getIntExtra("photos_count", -1);
		if(photoCount == -1) {
			stopSelf();
		} else {
			downloadList = intent.getStringArrayListExtra("download_list");
			if(downloadList != null) {
				// Removes in place, through the iterator, any id that isValidPhotoId rejects,
				// including null entries, so later path building sees only accepted ids.
				for(Iterator it = downloadList.iterator(); it.hasNext();) {
					if(!isValidPhotoId((String) it.next())) {
						it.remove();
					}
				}
			}
			// An empty result, whether no ids were passed or all were rejected, stops the service
			// before any notification is shown.
			if(downloadList == null || downloadList.isEmpty()) {
				stopSelf();
			} else {
				completedCount = new AtomicInteger(0);
				notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				notificationBuilder = new NotificationCompat.Builder(this);
				notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
				notificationBuilder.setTicker(getString(R.string.start_batch_download));
				notificationBuilder.setContentTitle(getString(R.string.batch_downloading));
				notificationBuilder.setOngoing(true);
				Intent i = new Intent();
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("com.norneren.action.BatchDownload");
				PendingIntent pendingIntent = PendingIntent.getActivity(BatchDownloadService.this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentIntent(pendingIntent);
				// notification id: a drawable resource id offset by the requested count
				notificationId = 2130837511 + photoCount;
				updateNotification();
				handler = new Handler();
				// The downloads run on their own thread, off the main thread.
				new Thread(new DownloadRunnable(this)).start();
			}
		}
	}

	/**
	 * Accepts an id only if all three paths built from it (image, temp and cache) resolve inside
	 * their directories, so an id whose parent-directory steps climb out is rejected.
	 */
	private static boolean isValidPhotoId(String id) {
		return id != null
				&& isInsideDir(StorageDirs.getImagesDir(), id + ".jpg")
				&& isInsideDir(StorageDirs.getImagesDir(), id + ".jpg.tmp")
				&& isInsideDir(StorageDirs.getCacheDir(), id + ".dat");
	}

	/**
	 * Canonicalises both the directory and the directory-plus-name path and requires the second to
	 * start with the first plus a separator. This means the directory itself, or a sibling whose
	 * name only begins with the same text, does not match. An IOException from canonicalisation
	 * counts as outside.
	 */
	private static boolean isInsideDir(Object baseDir, String name) {
		try {
			String base = new File(String.valueOf(baseDir)).getCanonicalPath();
			String path = new File(String.valueOf(baseDir) + name).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns true only when the temp file is renamed to the photo name; every other path,
	 * including caught exceptions, falls through to false.
	 */
	final boolean downloadPhoto(String id) {
		String photoPath = StorageDirs.getImagesDir()+id+".jpg";
		File photoFile = new File(photoPath);
		String cachePath = StorageDirs.getCacheDir()+id+".dat";
		File cacheFile = new File(cachePath);
		String tmpPath = StorageDirs.getImagesDir()+id+".jpg.tmp";
		File tmpFile = new File(tmpPath);
		// A cached copy takes precedence, so no network access happens when the .dat file exists.
		if(cacheFile.exists()) {
			try {
				tmpFile.createNewFile();
				FileInputStream inputStream = null;
				FileOutputStream outputStream = null;
				inputStream = new FileInputStream(cacheFile);
				outputStream = new FileOutputStream(tmpFile);
				try {
					byte[] buffer = new byte[1024];
					int len ;
					while ((len = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, len);
					}
					outputStream.flush();
				} finally {
					inputStream.close();
					outputStream.close();
				}
				// Writing to the temp file and then renaming keeps a partial copy from appearing
				// under the .jpg name.
				return tmpFile.renameTo(photoFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// The database is closed right after the URL lookup, before the transfer starts.
			PhotoDatabase pdb = new PhotoDatabase(this, "photos_info");
			String url = pdb.getPhotoUrl(id);
			pdb.close();
			try {
				HttpClient client = new DefaultHttpClient();
				HttpParams param = client.getParams();
				HttpConnectionParams.setConnectionTimeout(param, 5*1000);
				HttpConnectionParams.setSoTimeout(param, 5*1000);
				ConnManagerParams.setTimeout(param, 5*1000L);
				InputStream is = null;
				HttpURLConnection con =(HttpURLConnection) new URL (url).openConnection();
				con.setConnectTimeout (5*1000);
				con.setReadTimeout (5*1000);
				con.setRequestMethod ("GET");
				is = con.getInputStream();
				if(is == null) {
					return false;
				}
				tmpFile.createNewFile();
				//write to file with stream
				FileOutputStream os = null;
				os = new FileOutputStream(tmpFile);
				try {
					byte[] buffer = new byte[1024];
					int len ;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
					}
					os.flush();
				} finally {
					is.close();
					os.close();
					con.disconnect();
				}
				// An empty body or a failed rename leaves no photo, so it counts as failed.
				return tmpFile.length() > 0 && tmpFile.renameTo(photoFile);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
