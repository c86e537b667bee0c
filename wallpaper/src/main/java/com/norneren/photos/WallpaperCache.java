/*
 * Caches wallpaper data in three places. Photo metadata rows live in the SQLite table through
 * PhotoDatabase. A private preferences file holds the update time, the current wallpaper and the
 * ordered favourites list as a JSON array. The image files themselves sit in the favourites
 * directory. loadFavourites builds WallpaperList's in-memory saved list from the JSON order plus
 * any unlisted files, and the add, move and remove methods then edit that list and rewrite the
 * whole JSON, so loadFavourites must run first. The static directory helpers return null or 0 on
 * any failure.
 */
package com.norneren.photos;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.norneren.wallpaper.PhotoActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class WallpaperCache
{
	/**
	 * Single process-wide instance; the first context passed is kept until resetInstance.
	 */
	private static WallpaperCache instance = null;
    private SharedPreferences preferences = null;
    private Context context = null;
	private SharedPreferences.Editor editor = null;

	private WallpaperCache(Context context){
		this.context = context;
	    if (null == this.preferences) 
	    	this.preferences = this.context.getSharedPreferences("CACHE_DETAILS", Context.MODE_PRIVATE);
	    if (null == this.editor) 
	    	this.editor = this.preferences.edit();
	}
    
	public static WallpaperCache getInstance(Context context)
	{
		if (null == instance) {
			instance = new WallpaperCache(context);
		}
		return instance;
	}
	
	public static void clearPhotos(SQLiteDatabase db)
	{		
		PhotoDatabase.deleteAllPhotos(db);
	}
	
	/**
	 * Wraps every insert in one transaction, then closes both the connection and the helper before
	 * returning.
	 */
	private void saveAllPhotos(List<WallpaperItem> items) 
	{					
		PhotoDatabase.batchWriting = true;
		PhotoDatabase database = new PhotoDatabase(this.context, "photos_info");
		SQLiteDatabase db = database.getWritableDatabase();
		db.beginTransaction();
		for (WallpaperItem wallpaperPhoto : items)
			PhotoDatabase.savePhoto(db, wallpaperPhoto);		
		db.setTransactionSuccessful();
		db.endTransaction();

		db.close();
		database.close();		
		PhotoDatabase.batchWriting = false;
		
		// cached_list is removed whenever the photo table is rewritten, here and in insertPhotos.
		this.editor.remove("cached_list");
		this.editor.commit();
	}		
	
	/**
	 * Returns the name after sourceFileName in the directory listing, wrapping around: with files
	 * x, y, z and source z, next is (2+1)%3 = 0, giving x. Returns null when the directory is
	 * empty or cannot be listed.
	 */
	public static String nextFileName(String sourceFileName)
	{
		String nextFileName;
		try{
			nextFileName = null;
			File dir = new File(StorageDirs.getFavouriteDir());
			int amount = dir.listFiles().length;
			if (dir.exists() && amount > 0) {
				// falls back to the first file when the source is not found
				int next = 0;
				for(int i=0; i<amount; i++)
					if(dir.listFiles()[i].getName().equals(sourceFileName)) {
						next = (i+1)%amount;
						break;
					}
				nextFileName = dir.listFiles()[next].getName();
			}	
		} catch (Exception e) {
			nextFileName = null;
		}
		
		return nextFileName;
	}
	
	public static int countPhotoFiles()
	{
		int number;
		try{
			number = new File(StorageDirs.getFavouriteDir()).listFiles().length;
		} catch (Exception e) {
			number = 0;
		}	
		return number;
	}
	
	public static void resetInstance() {
		instance = null;		
	}
	
	public final void loadFavourites() 
	{
	    try
	    {
	    	// Keeps only JSON entries whose files still exist, in their saved order; malformed
	    	// JSON keeps only what was added before the failure.
	    	String saved = this.preferences.getString("CACHE_FAVOURITE", null);
	    	List<String> savedFiles = new ArrayList<String>();
	    	try{
	    		JSONArray array = new JSONArray();
		    	if(saved != null ) 
		    		array = new JSONArray(saved);
		    	
		    	String base = StorageDirs.getFavouriteDir();
		    	
		    	for (int i = 0; i < array.length(); i++) 
		    		if ((new File(base + array.getString(i))).exists())
		    			savedFiles.add(array.getString(i));		    	
	    	} catch (Exception e) {}	    	
	    	
	    	try{
	    		// add files of the favourite folder that are not listed yet
	    		String[] remainList = new File(StorageDirs.getFavouriteDir()).list();
	    		for (int j = 0; j < remainList.length; j++) {
	    			if (!savedFiles.contains(remainList[j]))
	    				savedFiles.add(remainList[j]);
	    		}	    		
	    	} catch (Exception e) {}
	    	
	    	// The resulting order is the saved entries first, then unlisted files in directory
	    	// order.
	    	WallpaperList.setSavedList(savedFiles);
	    } catch (Exception e) {
	    	WallpaperList.setSavedList(new ArrayList<String>());
	    }
	}
		
	public final void setUpdateTime(long seconds)
	{
		this.editor.putLong("update_time", seconds);
		this.editor.commit();
	}
	
	/**
	 * Appends without checking for duplicates; the JSON is written before the in-memory list
	 * grows, so both end with the new name last.
	 */
	public final void addFavourite(String fileName)
	{				
		JSONArray array = new JSONArray();
		for (int i = 0; i < WallpaperList.getSavedList().size(); i++) 
			array.put(WallpaperList.getSavedList().get(i));	
		array.put(fileName);		
		this.editor.putString("CACHE_FAVOURITE", array.toString());
		this.editor.commit();
		
		WallpaperList.getSavedList().add(fileName);
	}
	 
	/**
	 * Uses the caller's database and any transaction it holds; a null list does nothing and leaves
	 * cached_list in place.
	 */
	public final void insertPhotos(List<WallpaperItem> items, SQLiteDatabase db)
	{
		if(items != null) {			
			for (WallpaperItem wallpaperPhoto : items) 
				PhotoDatabase.savePhoto(db, wallpaperPhoto);				
			this.editor.remove("cached_list");
			this.editor.commit();			
		}	
	}
	
	public final boolean moveFavourite(int index, int steps) 
	{
		int len = WallpaperList.getSavedList().size();
		// Example: list a, b, c with index 0 and steps 2 gives target 2, which is inside 0..2, so
		// a is removed and reinserted to give b, c, a; a target outside the list returns false and
		// changes nothing.
		if(index + steps >= 0 && index + steps < len) 
		{			
			String fileName = (String) WallpaperList.getSavedList().remove(index);
			WallpaperList.getSavedList().add(index + steps, fileName);

			JSONArray array = new JSONArray();
			for (int i = 0; i < WallpaperList.getSavedList().size(); i++) 
				array.put(WallpaperList.getSavedList().get(i));
			this.editor.putString("CACHE_FAVOURITE", array.toString());
			this.editor.commit();	
			return true;
		} else {
			return false;
		}
	}
	
	public final int countPhotos() 
	{
		// Opens a new helper and connection for each count and closes both.
		PhotoDatabase database = new PhotoDatabase(this.context, "photos_info");
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = db.query("photos_info", new String[] {"photo_id" }, null, null, null, null, null);
		int count = cursor.getCount();
		
		cursor.close();
		db.close();
		database.close();
		
		return count;
	}
	
	public final void removeFavourite(String id) 
	{
		int index = WallpaperList.indexOfItem(id);
		// Nothing is written when the id is not in the saved list.
		if (index != -1)
		{
			WallpaperList.getSavedList().remove(index);					
			JSONArray array = new JSONArray();
			for (int i = 0; i < WallpaperList.getSavedList().size(); i++) 
				array.put(WallpaperList.getSavedList().get(i));			
			
			this.editor.putString("CACHE_FAVOURITE", array.toString());
			this.editor.commit();				
		}
	}	
	
	public final void importPhotosFromAssets() {
		try {
			InputStream is = this.context.getAssets().open("data/info_pack.rar");
			
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			
			// Lines are joined without separators before the text is parsed as one JSON array of
			// photo objects.
			while (reader.ready())
				sb.append(reader.readLine());
			
			reader.close();
			is.close();
			
			JSONArray array = new JSONArray(sb.toString());

			List<WallpaperItem> items = new ArrayList<WallpaperItem>();
			for (int i = 0; i < array.length(); i++)
				items.add(WallpaperItem.fromJson(array.getJSONObject(i)));
			
			// A read or parse failure is only printed and leaves the table unchanged.
			saveAllPhotos(items);	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	public final void setCurrentWallpaper(String filename) {
		this.editor.putString("current_wallpaper", filename);
		this.editor.commit();
	}

	public final long getUpdateTime()
	{
		return this.preferences.getLong("update_time", 0L);
	}
	
	public final String getCurrentWallpaper() {
		return this.preferences.getString("current_wallpaper", null);
	}		
	
	/**
	 * Decodes the named file from the favourites directory, or the first file when no name
	 * matches, and scales and crops it to twice the screen width by the screen height. Returns
	 * null when the directory is empty or unlistable, or when decoding throws.
	 */
	public final Bitmap loadWallpaperBitmap(String targetFileName) 
	{
		try{
			Bitmap bmp = null;
			File dir = new File(StorageDirs.getFavouriteDir());
			
			int amount = dir.listFiles().length;
			if (dir.exists() && amount > 0) {
				int i = 0;
				for(i=0; i<amount; i++)
					if(dir.listFiles()[i].getName().equals(targetFileName))
						break;
				// falls back to the first file when the target is not found
				if (i >= amount)
					i = 0;
				DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
				bmp = PhotoActivity.scaleCrop(BitmapFactory.decodeFile(dir.listFiles()[i].getPath()), dm.widthPixels * 2, dm.heightPixels);
			}
			
			return bmp;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the table has no rows; only id and tags are filled in,
	 * and the URL fields are left unset.
	 */
	public final List<WallpaperItem> getPhotos()
	{		
		List<WallpaperItem> items = null;
		PhotoDatabase database = new PhotoDatabase(this.context, "photos_info");
		SQLiteDatabase db = database.getReadableDatabase();
		Cursor cursor = db.query("photos_info", new String[] {"photo_id", "photo_tags" }, null, null, null, null, null);		
		if (cursor.getCount() > 0) {
			items = new ArrayList<WallpaperItem>();
			cursor.moveToFirst();
			do {
				WallpaperItem item = new WallpaperItem();				
				item.setItemId(cursor.getString(cursor.getColumnIndex("photo_id")));
				item.setTag(cursor.getString(cursor.getColumnIndex("photo_tags")));				
				items.add(item);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close();
		database.close();
		
		return items;		
	}	
}
