/*
 * Loads wallpaper bitmaps from the storage folders and keeps decoded thumbnails in a small
 * in-memory cache of weak references. cacheKeys and bitmapCache hold the same names: the list
 * gives the order of use, oldest first, and the map gives each name's WeakReference. getCachedRef
 * reorders them on a hit, and putCache evicts the oldest when the cache is full. Full photos are
 * read from the favourite folder first, then from the cache folder, and loadOrFetch queues a
 * download when neither decodes.
 */
package com.norneren.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import com.norneren.network.DownloadQueue;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * bitmap缓存
 * 
 * 
 */
public final class BitmapCache {

	/**
	 * Names in order of use; index 0 is the next to be evicted.
	 */
	private static List cacheKeys;
	/**
	 * A bitmap may be collected at any time, so a stored reference can return null.
	 */
	private static Map bitmapCache;
	static {
		cacheKeys = new ArrayList();
		bitmapCache = new HashMap();
	}

	/**
	 * Null when the favourite file is absent or cannot be decoded.
	 */
	public static Bitmap loadFavourite(String wallpaperId) {
		Bitmap b = null;
		File file = new File(StorageDirs.getFavouriteDir() + wallpaperId);
		if (file.exists()) {
			b = decodeBitmap(file.getAbsolutePath());
		}
		return b;
	}

	/**
	 * Decodes at full size (sample 1) in RGB_565, two bytes per pixel; BitmapFactory returns null
	 * when the file cannot be decoded.
	 */
	private static Bitmap decodeBitmap(String imgPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		return BitmapFactory.decodeFile(imgPath, options);
	}

	public static Bitmap loadOrFetch(String wallpaperId, Context context, Handler handler) {
		Bitmap b = null;
		// 收藏夹
		File file = new File(StorageDirs.getFavouriteDir() + wallpaperId);
		String imgPath = file.getAbsolutePath();

		if (!file.exists()) {
			File cacheFile = new File(StorageDirs.getCacheDir() + wallpaperId + ".dat");
			imgPath = cacheFile.getAbsolutePath();
		}

		b = decodeBitmap(imgPath);

		if (b == null) {
			// A null result means nothing local decoded, so the photo is queued for download with
			// the caller's handler.
			DownloadQueue.enqueuePhoto(wallpaperId, context, handler);
		}

		return b;
	}

	public static WeakReference getCachedRef(String imgName) {
		WeakReference bitmapRef;
		boolean hasCache = false;
		if (cacheKeys.contains(imgName)) {
			bitmapRef = (WeakReference) bitmapCache.get(imgName);
			if (bitmapRef != null && bitmapRef.get() != null) {
				hasCache = true;
				cacheKeys.remove(imgName);
				cacheKeys.add(imgName);
			} else {
				// A cleared entry is dropped from both; putCache adds it again.
				cacheKeys.remove(imgName);
				bitmapCache.remove(imgName);
			}
		} else {
			bitmapRef = null;
		}
		// On a miss the thumbnail's ".dat" file is decoded; if it is absent or cannot be decoded,
		// the returned reference holds null, so callers must check get().
		if (!hasCache) {
			Bitmap bitmap = null;
			File imgFile = new File(StorageDirs.getThumbnailsDir() + imgName + ".dat");
			if (imgFile.exists()) {
				String imgPath = imgFile.getAbsolutePath();
				bitmap = decodeBitmap(imgPath);
			}
			bitmapRef = new WeakReference(bitmap);
			if (bitmap != null) {
				putCache(imgName, bitmap);
			}
		}

		return bitmapRef;
	}

	private synchronized static void putCache(String imgName, Bitmap bitmap) {

		// A map of size 18 still takes a new entry, so it grows to 19 and then stays there: each
		// later insert removes the oldest name first.
		if (bitmapCache.size() <= 18) {
			bitmapCache.put(imgName, new WeakReference(bitmap));
			cacheKeys.add(imgName);
		} else {
			String oldest = (String) cacheKeys.get(0);

			bitmapCache.remove(oldest);

			bitmapCache.put(imgName, new WeakReference(bitmap));
			cacheKeys.remove(0);
			cacheKeys.add(imgName);
		}
	}

	/**
	 * Drops the references only; the bitmaps are not recycled here.
	 */
	public static void clearCache() {
		cacheKeys.clear();
		bitmapCache.clear();
	}

	public static Bitmap loadSampled(String wallpaperId, int samplingRect) {
		Bitmap b = null;
		// 收藏夹
		File file = new File(StorageDirs.getFavouriteDir() + wallpaperId);
		String imgPath = file.getAbsolutePath();

		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			// Sample size 8 keeps every eighth pixel in each direction, e.g. 1600x1200 becomes
			// 200x150.
			options.inSampleSize = 8;
			options.outWidth = samplingRect;
			b = BitmapFactory.decodeFile(imgPath, options);
		}

		return b;
	}

	/**
	 * 按图片正中心裁剪
	 * 
	 * @param bitmap
	 * @param targetWidth
	 * @param targetHeight
	 * @return
	 */
	public static Bitmap centerCrop(Bitmap bitmap, int targetWidth, int targetHeight) {
		Bitmap target = null;
		int offsetX, offsetY;
		// A null input gives null; an image already at the target size is returned as it is and is
		// not recycled.
		if (bitmap == null) {
			return target;
		}
		if (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight) {
			return bitmap;
		}
		try {
			float widthRatio = (float) targetWidth / (float) bitmap.getWidth();
			float heightRatio = (float) targetHeight / (float) bitmap.getHeight();
			// The larger ratio makes the image cover the target. The crop is the target's shape
			// at that scale, cut from the middle. E.g. 400x200 to 100x100: ratios 0.25 and 0.5,
			// scale 0.5, the 200x200 from x 100 scaled to 100x100.
			float scale = Math.max(heightRatio, widthRatio);
			int cropWidth = Math.round(targetWidth / scale);
			int cropHeight = Math.round(targetHeight / scale);

			offsetX = offsetY = 0;
			// Only the axis with surplus is offset: a larger height ratio means the scaled image
			// is too wide, so it is cut equally from both sides.
			if (heightRatio > widthRatio) {
				offsetX = (bitmap.getWidth() - cropWidth) / 2;
			} else {
				offsetY = (bitmap.getHeight() - cropHeight) / 2;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			target = Bitmap.createBitmap(bitmap, offsetX, offsetY, cropWidth, cropHeight, matrix,
					true);
			// After a successful crop the source is recycled, so callers must use only the
			// returned bitmap; on failure the source is kept and null is returned.
			bitmap.recycle();
		} catch (Exception e) {
			target = null;
			e.printStackTrace();
		}
		return target;
	}
}
