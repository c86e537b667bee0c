// Stand-in for the Umeng agent: analytics calls do nothing; online parameters and the update
// check are fetched from the server that serverUrl names (files online_config.json, update.json).
package com.mobclick.android;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public class MobclickAgent {

	/** Base URL (ending with "/") of the server; launchers and tests point it at the local server. */
	public static String serverUrl = "http://umeng.example/";

	private static UmengUpdateListener updateListener;
	private static JSONObject updateInfo;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String event) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("mobclick_online_config", 0);
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** Fetches the online parameters (a JSON object of strings) and keeps them; on failure the kept ones stay. */
	public static void updateOnlineConfig(Context context) {
		try {
			JSONObject params = new JSONObject(fetch(serverUrl + "online_config.json"));
			SharedPreferences.Editor editor = prefs(context).edit();
			for (Iterator keys = params.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				editor.putString(key, params.getString(key));
			}
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The kept online parameter, "" for an unknown key. */
	public static String getConfigParams(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/**
	 * Fetches the update file (version, path, update_log; a relative path is resolved against the
	 * file's URL) and tells the listener 0 when its version is newer than the app's versionName,
	 * 1 when not, 3 when the check failed.
	 */
	public static void update(Context context) {
		int status;
		try {
			String url = serverUrl + "update.json";
			JSONObject info = new JSONObject(fetch(url));
			info.put("path", new URL(new URL(url), info.getString("path")).toString());
			String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			status = isNewer(info.getString("version"), current) ? 0 : 1;
			updateInfo = info;
		} catch (Exception e) {
			status = 3;
		}
		if (updateListener != null) {
			updateListener.onUpdateReturned(status);
		}
	}

	private static boolean isNewer(String version, String current) {
		String[] a = version.split("\\.");
		String[] b = current == null ? new String[0] : current.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/** The update file of the last successful check. */
	public static JSONObject getUpdateInfo() {
		return updateInfo;
	}
}
