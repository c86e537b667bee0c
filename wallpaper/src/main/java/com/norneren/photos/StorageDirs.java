/*
 * Gives folder paths for images, thumbnails, cache and favourites under a "WallPapers" folder on
 * external storage, creating each folder on first request. Every getter returns null when storage
 * is not ready; otherwise it returns a path ending in "/" so a file name can be appended directly.
 */
package com.norneren.photos;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储(SDCard)
 * 按用途分子目录
 * 
 * images：图片文件
 * thumbnails：缩略图文件
 * cache：图片缓存
 * favourite：收藏部分的图片
 * 
 * 
 */
public final class StorageDirs {

	private final static String rootDir = Environment.getExternalStorageDirectory().getPath() + "/WallPapers/";

	/**
	 * 图片文件
	 * 
	 * @return
	 */
	public static String getImagesDir() {
		String dir = null;
		if (isStorageReady()) {
			dir = rootDir + "Images/";
			ensureDir(dir);
		}
		return dir;
	}

	private static void ensureDir(String dir) {
		File file = new File(dir);
		// mkdirs also creates any missing parent folders.
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	/**
	 * 缩略图文件
	 * 
	 * @return
	 */
	public static String getThumbnailsDir() {
		String dir = null;
		if (isStorageReady()) {
			dir = rootDir + "Thumbnails/";
			ensureDir(dir);
		}
		return dir;
	}

	/**
	 * 图片缓存
	 * 
	 * @return
	 */
	public static String getCacheDir() {
		String dir = null;
		if (isStorageReady()) {
			dir = rootDir + "Cache/";
			ensureDir(dir);
		}
		return dir;
	}

	/**
	 * 收藏部分的图片
	 * 
	 * @return
	 */
	public static String getFavouriteDir() {
		String dir = null;
		if (isStorageReady()) {
			dir = rootDir + "Favourite/";
			ensureDir(dir);
		}
		return dir;
	}

	/**
	 * Needs both the mounted state and a writable storage root.
	 */
	public static boolean isStorageReady() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory().canWrite();
	}

	public static String getDownloadDir() {
		String dir = null;
		if (isStorageReady()) {
			// This folder sits beside the "WallPapers" root, not inside it.
			dir = Environment.getExternalStorageDirectory().getPath() + "/download/";
			ensureDir(dir);
		}
		return dir;
	}
}
