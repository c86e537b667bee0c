/*
 * Keeps the stored photo list in step with the server. initSizes picks the size names that
 * WallpaperItem puts into photo URLs. sync downloads the list, parses it with
 * WallpaperItem.fromJson, stores the items in the photos_info database through WallpaperCache,
 * then records the sync time. sync blocks on the network and throws IOException for any network or
 * parse failure.
 */
package com.norneren.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norneren.photos.AppSettings;
import com.norneren.photos.PhotoDatabase;
import com.norneren.photos.WallpaperCache;
import com.norneren.photos.WallpaperItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Brings the photo list up to date from the wallpaper server and picks the size parts of the photo
 * URLs for this screen.
 */
public final class PhotoSyncer {

	/**
	 * The wallpaper server's photo list, in info_pack's form. The update time of the last sync
	 * travels as "?since=" (seconds), so the server answers only the newer photos.
	 */
	public static String listUrl = "http://wallpaper.example/info_list.json";

	/**
	 * Thumbnails are shown three to a row, so screens up to 320 px take the small sizes; the full
	 * photo is a wallpaper of twice the screen width.
	 */
	public static void initSizes(Context context) {
		AppSettings.measureScreen(context);
		// A 320 px wide screen takes thumb and medium; a 480 px one takes small and big.
		boolean small = AppSettings.getScreenWidth() <= 320;
		WallpaperItem.thumbSize = small ? "thumb" : "small";
		WallpaperItem.photoSize = small ? "medium" : "big";
	}

	public final void sync(Context context) throws IOException {
		WallpaperCache cache = WallpaperCache.getInstance(context);
		long updateTime = cache.getUpdateTime();
		HttpURLConnection conn = (HttpURLConnection) new URL(listUrl + "?since=" + updateTime).openConnection();
		conn.setConnectTimeout(6000);
		conn.setReadTimeout(6000);
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null)
			sb.append(line);
		reader.close();
		conn.disconnect();

		List<WallpaperItem> items = new ArrayList<WallpaperItem>();
		try {
			JSONArray array = new JSONArray(sb.toString());
			for (int i = 0; i < array.length(); i++)
				items.add(WallpaperItem.fromJson(array.getJSONObject(i)));
		} catch (JSONException e) {
			// Any malformed entry fails the whole sync before anything is stored, since the insert
			// comes only after the full parse.
			throw new IOException(e.getMessage());
		}

		PhotoDatabase database = new PhotoDatabase(context, "photos_info");
		SQLiteDatabase db = database.getWritableDatabase();
		cache.insertPhotos(items, db);
		db.close();
		database.close();
		// Stored in seconds, the unit sent as since. This line is reached only after a successful
		// insert, so a failed sync asks again from the same time.
		cache.setUpdateTime(System.currentTimeMillis() / 1000);
	}
}
