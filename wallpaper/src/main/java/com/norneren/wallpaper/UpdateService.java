/*
 * Background service that syncs wallpapers and posts a notice about new ones. onStart reads
 * whether new-photo notices are enabled, and reads an online config value that decides whether
 * package recommendations may be shown; it then posts UpdateCheckRunnable after 5 s.
 * checkForUpdates counts photos before and after a PhotoSyncer run. It posts a notice opening
 * HomeActivity when the count rose, notices are enabled and no recommendation was shown, and it
 * ends by sending message 1 to timerHandler after 60 s. pushEnabled and showKuguoPush are set in
 * onStart and read by checkForUpdates.
 */
package com.norneren.wallpaper;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.DateUtils;

import com.norneren.network.PhotoSyncer;
import com.norneren.photos.AppSettings;
import com.norneren.photos.NotificationHelper;
import com.norneren.photos.SettingsManager;
import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperCache;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateService extends Service {

	/**
	 *  The handler to handle timer tasks.
	 */
	Handler timerHandler;

	final int retryLimit = 6;
	
	/**
	 * Incremented on each checkForUpdates call.
	 */
	int runCount;
	boolean pushEnabled;
	/**
	 * Set in onStart from the show_kuguo_push config value.
	 */
	boolean showKuguoPush = false;

	// Fetches new wallpapers, notifies about them and schedules the next run.
	static void checkForUpdates(UpdateService service) throws IOException {
		service.runCount++;
		WallpaperCache cache = WallpaperCache.getInstance(service);
		int countBefore = cache.countPhotos();
		PhotoSyncer.initSizes(service);
		new PhotoSyncer().sync(service);
		int newCount = cache.countPhotos() - countBefore;
		// Recommendations are checked only when showKuguoPush is set, and a shown recommendation
		// suppresses the photo notice for this run. For example, 3 photos before the sync and 8
		// after give newCount 5.
		boolean apkNotified = service.showKuguoPush ? service.showDownloadedApkNotification() : false;
		if (newCount > 0 && service.pushEnabled && !apkNotified) {
			Intent intent = new Intent();
			// The target is the package_name string resource plus ".HomeActivity", with extra
			// toPage 0. FLAG_CANCEL_CURRENT replaces any earlier pending intent.
			intent.setComponent(new ComponentName(service.getResources().getString(R.string.package_name),
					service.getResources().getString(R.string.package_name) + ".HomeActivity"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("toPage", 0);
			PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationHelper.getInstance(service).showNewPhotos(newCount, pendingIntent);
			NotificationHelper.clearInstance();
		}
		// Reached even when no notice was posted. An IOException from the sync skips the reset and
		// the scheduling and passes to the caller.
		WallpaperCache.resetInstance();
		System.gc();
		Message message = new Message();
		message.what = 1;
		service.timerHandler.sendMessageDelayed(message, 60000L);
	}

	/**
	 * Shows the installing notification of a recommended package which
	 * has already been downloaded.
	 * 
	 * note that, package name is the file name in local.
	 * 
	 * @return true if the notification was shown
	 */
	final boolean showDownloadedApkNotification() {

		// Candidates come from config value push_package1, then push_package2 unless it equals
		// "off", then one built-in entry, all parsed as JSON arrays of objects with name and
		// message fields. Any exception in the body is swallowed and false is returned.
		JSONObject push = null;
		try {
			String customPackage = MobclickAgent.getConfigParams(this, "push_package1");
			JSONArray packageArray = new JSONArray(customPackage);
			
			customPackage = MobclickAgent.getConfigParams(this, "push_package2");
			if (!customPackage.equals("off")) {
				
				JSONArray array = new JSONArray(customPackage);
				for (int i = 0; i<array.length(); i++) {
					packageArray.put(array.get(i));
				}
			}
			
			JSONArray array = new JSONArray("[{\"message\":\"魔法手势，轻松掌控一切！\","
					+ "\"address\":\"http://downloads.example/files/app_1.2.apk\","
					+ "\"name\":\"魔法手势\"}]");
			for (int i = 0; i<array.length(); i++) {
				packageArray.put(array.get(i));
			}
			
			// A recommendation is allowed only when more than a day has passed since the last one.
			boolean recommendAllowed = System.currentTimeMillis()-AppSettings.getRecommendTime(this) > DateUtils.DAY_IN_MILLIS;
			// Picks the first candidate whose name isn't marked as recommended, and only when
			// recommendAllowed. For example, with A marked and B unmarked, B is chosen.
			for (int i = 0; i<packageArray.length(); i++) {
				JSONObject recommendObject = (JSONObject) packageArray.get(i);
				
				if (recommendAllowed && !AppSettings.isRecommended(this, recommendObject.getString("name"))) {
					push = recommendObject;
					break;
				}
			}
			
			// If none of specific recommendation is available,
			// we just quit this method.
			if (push==null) {
				return false;
			}
			
			String fileName = push.getString("name");
			// Search the Download directory for this package.
			File pack = new File(StorageDirs.getDownloadDir() + fileName + ".apk");
			// Nothing is downloaded here. If the .apk named after the candidate is absent, false
			// is returned without marking the candidate, so it is picked again on a later call.
			if (!pack.exists()) {
				return false;
			}
			
			// Shows this package installing notification.
			Notification notification = new Notification(android.R.drawable.sym_action_email,
					fileName + " " 
					+ getResources()
					.getString(R.string.download_click_to_install), System.currentTimeMillis());
			// The notification clears itself when tapped. Its intent opens the file with the
			// package-archive MIME type so the system installer handles it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.setDataAndType(Uri.fromFile(pack),
					"application/vnd.android.package-archive");

			notification.setLatestEventInfo(
					UpdateService.this,
					fileName
					+ " "
					+ getResources().getString(
					R.string.download_click_to_install),
					// message of the recommendation
					push.getString("message"),
					PendingIntent.getActivity(UpdateService.this, 0, in, 0));
			NotificationHelper
			.getInstance(UpdateService.this)
			.show(android.R.drawable.sym_action_email,
					notification);

			// Remember this recommendation and the time it was shown.
			AppSettings.markRecommended(this, fileName);
			// These saved values feed the one-day gap and the isRecommended check on later calls.
			// The two analytics events count pushes overall and per package name.
			AppSettings.saveRecommendTime(this, System.currentTimeMillis());
			MobclickAgent.onEvent(UpdateService.this, "push_apk_times");
			MobclickAgent.onEvent(UpdateService.this, "push_"+fileName);
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		SettingsManager manager = SettingsManager.getInstance(this);
		// Read once per start, and the SettingsManager singleton is reset right after.
		pushEnabled = manager.isNewPhotos(); 
		SettingsManager.resetInstance();
		
		try {
			MobclickAgent.updateOnlineConfig(this);
			String showKuguoPushString = MobclickAgent.getConfigParams(this, "show_kuguo_push");
			// "new" always enables recommendations. "old" enables them once incrementLaunchTimes
			// returns more than 10, e.g. 11. Any other value sets false, and an exception leaves
			// the previous value.
			if ("new".equals(showKuguoPushString)) {
				showKuguoPush = true;
			} else if ("old".equals(showKuguoPushString)) {
				showKuguoPush = AppSettings.incrementLaunchTimes(this)>10;
			} else {
				showKuguoPush = false;
			}
		} catch (Exception e) {

		}

		// A new handler is created on every start, and the first check runs 5000 ms later.
		timerHandler = new UpdateServiceHandler(this);
		timerHandler.postDelayed(new UpdateCheckRunnable(this), 5000);
	}
}
