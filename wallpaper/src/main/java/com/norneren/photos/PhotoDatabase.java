/*
 * Keeps wallpaper photo metadata in one SQLite table keyed by photo id, holding tags and two URL
 * columns. Callers open a writable database themselves and pass it to the static delete and save
 * helpers, often inside their own transaction. getPhotoUrl instead opens and closes its own
 * readable connection to build a full URL.
 */
package com.norneren.photos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PhotoDatabase extends SQLiteOpenHelper
{
	/**
	 * Set true by WallpaperCache around its bulk transactional save and reset to false after it.
	 */
	public static boolean batchWriting = false;
	
	public PhotoDatabase(Context context, String name)
	{
		// Schema version 1; changing this number triggers onUpgrade, which discards every row.
		super(context, name, null, 1);			
	}
	
	public static void deleteAllPhotos(final SQLiteDatabase db)
	{
		db.delete("photos_info", null, null);
	}
	
	public static void savePhoto(final SQLiteDatabase db, final WallpaperItem item)
	{					
		final ContentValues photoInfo = new ContentValues();
		photoInfo.put("photo_id", item.getItemId());
		photoInfo.put("photo_tags", item.getTag());
		photoInfo.put("photo_url_o", item.getPhotoUrl());
		photoInfo.put("photo_url_s", item.getThumbUrl());
	    
		final String id = item.getItemId();
	    boolean needInsert = false;
	    final Cursor photoCursor = db.query("photos_info", 
	    		new String[] {"photo_id"}, "photo_id=?", 
	    		new String[] {id}, 
	    		null, null, null);
	    if ((null == photoCursor) || (0 == photoCursor.getCount()))
	    	needInsert = true;
	    
	    photoCursor.close();
	    
	    // photo_id is the primary key, so an existing row is deleted first; a plain insert would
	    // otherwise conflict and keep the stale tags and URLs.
	    if (!needInsert)
	    	db.delete("photos_info", "photo_id= ?", new String[] { item.getItemId() });
	    
	    db.insert("photos_info", null, photoInfo);
	    photoInfo.clear();		
	}

	public final String getPhotoUrl(final String itemId)
	{	
		if (null == itemId) return null;
		String url = null;
		final SQLiteDatabase db = getReadableDatabase();
		final Cursor cursor = db.query("photos_info", new String[] {"photo_url_o" }, "photo_id = ? ", new String[] {itemId}, null, null, null);
		
		// Returns null when no row matches; otherwise the stored value is wrapped in the shared
		// prefix and suffix from WallpaperItem.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			url = WallpaperItem.baseUrl 
					+ cursor.getString(cursor.getColumnIndex("photo_url_o"))
					+ WallpaperItem.formatSuffix;			
		}
			
		cursor.close();
		db.close();
		
		return url;		
	}

	@Override
	public final void onCreate(final SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS [photos_info] ([photo_id] TEXT PRIMARY KEY ,[photo_tags] TEXT,[photo_url_o] TEXT,[photo_url_s] TEXT)");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Drops and recreates the table, so every cached photo is lost on a version change.
		db.execSQL("DROP TABLE IF EXISTS photos_info");
		onCreate(db);
	}
}
