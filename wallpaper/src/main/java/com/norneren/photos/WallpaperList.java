/*
 * Builds static lists of wallpaper ids from WallpaperItems: all ids in input order, hot ids (tag
 * piece "H") and a random order, both shuffled, and one list per tag code in tagMap. mode picks
 * the list that getCurrentList returns; in mode 3 currentTag is the key into both tagMap and
 * countMap. savedList is kept apart and survives both init and reset.
 */
package com.norneren.photos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 壁纸列表：当前浏览模式，全部、热门、随机和按标签分组的id列表，以及各模式的计数
 * 
 * 
 */
public final class WallpaperList {

	private static List allItems;
	private static List hotItems;
	private static List randomItems;
	private static HashMap tagMap;

	private static String currentTag;

	/**
	 * 浏览模式：0 全部，1 热门，2 随机，3 按标签
	 */
	private static int mode = 2;
	private static HashMap countMap;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int m) {
		mode = m;
	}

	/**
	 * Mode 3 stores under currentTag, so set the tag first; other modes store under the mode as
	 * text, e.g. mode 1 under "1".
	 */
	public static void setCount(int mode, int count) {
		if (countMap == null) {
			countMap = new HashMap();
		}

		if (mode == 3) {
			countMap.put(currentTag, count);
		} else {
			countMap.put(String.valueOf(mode), count);
		}
	}

	/**
	 * Returns -1 when no count was saved; countMap must exist, from init or setCount, or this
	 * throws.
	 */
	public static int getCount(int mode) {
		int count = -1;

		if (countMap.containsKey(String.valueOf(mode)) || mode == 3) {
			if (mode == 3) {
				if (countMap.containsKey(currentTag)) {
					count = (Integer) countMap.get(currentTag);
				}
			} else {
				count = (Integer) countMap.get(String.valueOf(mode));
			}
		}
		return count;

	}

	/**
	 * In mode 3 an unknown currentTag gives null; after reset every list is null until init runs
	 * again.
	 */
	public static List getCurrentList() {
		if (mode == 0) {
			return allItems;
		} else if (mode == 1) {
			return hotItems;
		} else if (mode == 2) {
			return randomItems;
		} else if (mode == 3) {
			if (tagMap != null) {
				return (List) tagMap.get(currentTag);
			}
		}
		return allItems;
	}

	/**
	 * Replaces every list and count but keeps an existing savedList.
	 */
	public static void init(List list) {
		allItems = new ArrayList();
		hotItems = new ArrayList();
		randomItems = new ArrayList();
		tagMap = new HashMap();
		countMap = new HashMap();

		if (savedList == null) {
			savedList = new ArrayList();
		}

		distribute(list);
	}

	private static synchronized void distribute(List list) {
		Random r = new Random();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			WallpaperItem e = (WallpaperItem) iterator.next();
			if (allItems != null) {
				allItems.add(e.getItemId());
			}

			String[] tagPairs = e.getTagPairs();
			// getTagPairs returns null for a null tag, so every item needs a tag; a code that
			// appears twice adds the id twice.
			for (int i = 0; i < tagPairs.length; i++) {
				String t = tagPairs[i];
				// 热门标签
				if (t.equals("H")) {
					if (hotItems.size() > 0) {
						// A hot id goes in at a random index up to the current size, so the list
						// is shuffled as it is built.
						hotItems.add(r.nextInt(hotItems.size() + 1), e.getItemId());
					} else {
						hotItems.add(e.getItemId());
					}
				} else if (WallpaperItem.isCountryCode(t)) {
					if (!tagMap.containsKey(t)) {
						tagMap.put(t, new ArrayList());
					}
					List ids = (List) tagMap.get(t);
					ids.add(e.getItemId());
				}

			}

		}

		// Inserting the i-th id at a random index from 0 to i gives every order the same chance,
		// e.g. A at 0, B at 0 or 1, C at 0 to 2.
		for (int i = 0, len = list.size(); i < len; i++) {
			int d = r.nextInt(i + 1);
			randomItems.add(d, ((WallpaperItem) list.get(i)).getItemId());
		}

	}

	public static HashMap getTagMap() {
		return tagMap;
	}

	/**
	 * countMap, mode and savedList are left as they are.
	 */
	public static void reset() {
		if (allItems != null) {
			allItems.clear();
		}

		allItems = null;
		if (hotItems != null) {
			hotItems.clear();
		}

		hotItems = null;
		if (randomItems != null) {
			randomItems.clear();
		}

		randomItems = null;
		if (tagMap != null) {
			tagMap.clear();
		}

		tagMap = null;
		currentTag = null;
	}

	/**
	 * Linear search of savedList for the first equal id; returns -1 when the id is absent or
	 * savedList is null.
	 */
	public static int indexOfItem(String itemId) {
		int idx = -1;
		if (savedList != null) {
			int i = 0;
			do {
				if (i >= savedList.size()) {
					break;
				}
				if (((String) savedList.get(i)).equals(itemId)) {
					idx = i;
					break;
				}
				i++;
			} while (true);
		}
		return idx;
	}

	public static void setCurrentTag(String tag) {
		currentTag = tag;
	}

	public static String getCurrentTag() {
		return currentTag;
	}

	private static List savedList;

	public static void setSavedList(List list) {
		// Keeps the caller's list itself, not a copy.
		savedList = list;
	}

	public static List getSavedList() {
		return savedList;
	}

}
