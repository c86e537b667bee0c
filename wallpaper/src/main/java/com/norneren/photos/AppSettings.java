/*
 * Keeps small bits of app state in two private SharedPreferences files, "Recommand" and "Launch",
 * and keeps the screen size in static fields. Every write opens its file, edits it and calls
 * commit, which writes synchronously, so the value is stored before the method returns. Readers
 * return a default of false or 0 for keys that were never written. The counters return the value
 * from before the increment, so their first call sees 0.
 */
package com.norneren.photos;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 本地设置（SharedPreferences）：屏幕尺寸、启动次数、推荐和快门等状态
 * 
 * 
 */
public final class AppSettings {

	/**
	 * 开关状态，默认可用
	 */
	public static boolean enabled = true;

	/**
	 * 屏幕宽高
	 */
	private static int screenHeight, screenWidth;

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		// Stays 0 until measureScreen has run.
		return screenWidth;
	}

	/**
	 * 测量屏幕大小
	 * 
	 * @param context
	 */
	public static void measureScreen(Context context) {
		// Width and height are in pixels, as the context's resources report them; calling again
		// refreshes both fields.
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
	}

	/**
	 * 存储本地推荐时间
	 * 
	 * @param context
	 * @param recommendTime
	 */
	public static void saveRecommendTime(Context context, long recommendTime) {
		// The time is kept in the same "Recommand" file as the per-package flags; getRecommendTime
		// reads it back.
		SharedPreferences sp = context.getSharedPreferences("Recommand", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putLong("recommend_time", recommendTime);
		e.commit();
	}

	/**
	 * The package name itself is the key, so isRecommended for the same name returns true from
	 * then on; nothing in this class sets it back to false.
	 */
	public static void markRecommended(Context context, String packageName) {
		SharedPreferences sp = context.getSharedPreferences("Recommand", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean(packageName, true);
		e.commit();
	}

	/**
	 * The "downloaded" prefix keeps this flag apart from the recommended flag of the same package,
	 * e.g. "com.example.app" is stored as "downloadedcom.example.app".
	 */
	public static void markDownloaded(Context context, String packageName) {
		SharedPreferences sp = context.getSharedPreferences("Recommand", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("downloaded" + packageName, true);
		e.commit();
	}

	public static boolean isRecommended(Context context, String packageName) {
		SharedPreferences sp = context.getSharedPreferences("Recommand", Context.MODE_PRIVATE);
		return sp.getBoolean(packageName, false);
	}

	public static boolean isDownloaded(Context context, String packageName) {
		SharedPreferences sp = context.getSharedPreferences("Recommand", Context.MODE_PRIVATE);
		return sp.getBoolean("downloaded" + packageName, false);
	}

	public static long getRecommendTime(Context c) {
		SharedPreferences sp = c.getSharedPreferences("Recommand", Context.MODE_PRIVATE);
		// 0 means no time has been saved yet.
		long recommendTime = sp.getLong("recommend_time", 0);
		return recommendTime;
	}

	/**
	 * 判断快门是否已经打开过
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isFlashShot(Context c) {
		SharedPreferences sp = c.getSharedPreferences("Launch", Context.MODE_PRIVATE);
		// False until setFlashShot has run; no method here clears the flag.
		return sp.getBoolean("flash_shot", false);

	}

	/**
	 * 记录快门已经打开过
	 * 
	 * @param c
	 */
	public static void setFlashShot(Context c) {
		SharedPreferences sp = c.getSharedPreferences("Launch", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("flash_shot", true);
		e.commit();
	}

	/**
	 * 判断是否已经推荐过批量下载了
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isBatchRecommend(Context c) {
		SharedPreferences sp = c.getSharedPreferences("Launch", Context.MODE_PRIVATE);
		// False when the "batch_recommend" key is absent.
		return sp.getBoolean("batch_recommend", false);
	}

	public static int incrementLaunchTimes(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Launch", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		int lt = sp.getInt("LaunchTimes", 0);
		e.putInt("LaunchTimes", lt + 1);
		e.commit();
		// Returns the count from before this launch: the first call stores 1 and returns 0.
		return lt;
	}

	/**
	 * Returns the stored "VersionLaunchTimes" value, or 0 when no version code is stored or the app's
	 * version code has changed. It then saves result + 1 under "VersionLaunchTimes" along with the
	 * current version code. If the package lookup fails, nothing is written and 0 is returned.
	 */
	public static int getVersionLaunchTimes(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Launch", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		int result = 0;
		try {
			int currVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			int launchVersionCode = sp.getInt("versionCode", -1);
			result = sp.getInt("VersionLaunchTimes", 0);
			// -1 is the default for a missing version code, so a first run counts from 0. E.g.
			// stored code 5 with 3 launches and current code 6 gives 0 and stores 1 and 6; current
			// code 5 gives 3 and stores 4.
			if (launchVersionCode == -1) {
				result = 0;
			} else if (currVersionCode != launchVersionCode) {
				result = 0;
			}
			e.putInt("VersionLaunchTimes", result + 1);
			e.putInt("versionCode", currVersionCode);
			e.commit();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	public static int incrementNewPhotoCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Launch", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		int count = sp.getInt("Launch_NewPhotos", 0);
		e.putInt("Launch_NewPhotos", count + 1);
		e.commit();
		// Same pattern as incrementLaunchTimes but with its own key: the first call returns 0.
		return count;
	}

	/**
	 * 返回桌面小部件引导是否已显示过，未显示过时记为已显示
	 * 
	 * @param context
	 * @return
	 */
	public static boolean consumeWidgetGuide(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Launch", Context.MODE_PRIVATE);
		boolean bool = sp.getBoolean("Widget_Guide", false);
		if (!bool) {
			SharedPreferences.Editor e = sp.edit();
			e.putBoolean("Widget_Guide", true);
			e.commit();
		}
		// Returns the value read before the write: false on the first call, true on every later
		// one.
		return bool;
	}

}
