/*
 * One wallpaper as read from JSON: its id, its tag, and the folder and file names of its thumbnail
 * and full photo. The URL getters join these with static parts shared by every item. The tag is
 * read as two-character codes, which WallpaperList splits with getTagPairs and groups with
 * isCountryCode.
 */
package com.norneren.photos;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸条目：id、标签和图片地址信息
 */
public final class WallpaperItem {

	private String itemId = null;
	/*
	 * 标签
	 */
	private String tag = null;
	
	/*
	 * 以 - 分隔，第一段为标签
	 */
	private String rawId = "";

	private String thumbFolder, thumbFile;
	private String photoFolder, photoFile;

	/**
	 * 标签字符
	 */
	private static String[] codes = new String[] { "AB", "BG", "BU", "FC", "GA", "LO", "MI", "NA", "SK", "SP", "HC",
			"CT", "ZW", "OT" };

	/**
	 * Exact, case-sensitive match against codes; a null code throws.
	 */
	public static boolean isCountryCode(String code) {
		boolean result = false;
		for (int i = 0; i < codes.length; i++) {
			if (code.equals(codes[i])) {
				result = true;
				break;
			}
		}

		return result;
	}

	public String getItemId() {
		return itemId;
	}

	/**
	 * Every '-' becomes '0', e.g. "12-34" gives "12034".
	 */
	public void setItemId(String itemId) {
		// 0 代表 -
		this.itemId = itemId.replace('-', '0');
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * An odd length gives a one-character first piece: "HAB" gives "H" and "AB", "ABSP" gives "AB"
	 * and "SP", and "" gives an empty array.
	 */
	public String[] getTagPairs() {
		if (tag == null) {
			return null;
		}

		String[] pairs;
		if (tag.length() % 2 == 0) {
			pairs = new String[tag.length() / 2];
			for (int i = 0; i < pairs.length; i++) {
				pairs[i] = tag.substring(i * 2, i * 2 + 2);
			}
		} else {
			pairs = new String[(tag.length() + 1) / 2];
			pairs[0] = String.valueOf(tag.charAt(0));
			for (int i = 1; i < pairs.length; i++) {
				pairs[i] = tag.substring(i * 2 - 1, i * 2 + 1);
			}

		}

		return pairs;
	}

	/**
	 * The tag is the text before the first '-' only when another part follows: "AB-123" gives
	 * "AB", while "123" and "AB-" give "", because split drops trailing empty parts.
	 */
	public void setRawId(String rawId) {
		this.rawId = rawId;
		String[] ids = rawId.split("-");

		if (ids.length > 1) {
			this.tag = ids[0];
		} else {
			this.tag = "";
		}
	}

	public String getThumbUrl() {
		// thumbSize and photoSize must be assigned first, or "null" is concatenated. baseUrl and
		// formatSuffix are not part of this string.
		return imageDir + thumbFolder + "/" + thumbSize + queryTemplate + thumbFile;
	}

	public String getPhotoUrl() {
		return imageDir + photoFolder + "/" + photoSize + queryTemplate + photoFile;
	}

	/**
	 * The item is created before any key is read, so when a key is missing the exception is
	 * printed and a partly filled item is returned, not null.
	 */
	public static WallpaperItem fromJson(JSONObject jsonObject) {
		WallpaperItem item = null;
		try {
			item = new WallpaperItem();
			item.setItemId(jsonObject.getString("id"));
			item.setTag(jsonObject.getString("tag"));
			item.setThumbFolder(jsonObject.getString("1"));
			item.setThumbFile(jsonObject.getString("2"));
			item.setPhotoFolder(jsonObject.getString("3"));
			item.setPhotoFile(jsonObject.getString("4"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;
	}

	public void setThumbFolder(String thumbFolder) {
		this.thumbFolder = thumbFolder;
	}

	public void setThumbFile(String thumbFile) {
		this.thumbFile = thumbFile;
	}

	public void setPhotoFolder(String photoFolder) {
		this.photoFolder = photoFolder;
	}

	public void setPhotoFile(String photoFile) {
		this.photoFile = photoFile;
	}

	/*
	 * 图片地址：imageDir + 文件夹 + "/" + 名称 + queryTemplate + 文件名
	 */
	public static String baseUrl = "http://pic.yupoo.com/";
	public static String imageDir = "gallery_v/";
	public static String thumbSize;
	public static String photoSize;
	public static String queryTemplate = "/?host=0&dir=gallery_v&filename=";
	public static String formatSuffix = "&originalformat=.jpg";

}
