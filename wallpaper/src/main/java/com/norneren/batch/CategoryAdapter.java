/*
 * Lists the categories of the shared wallpaper tag map as checkable rows and turns the checked
 * rows into a list of photo ids for a batch. Category keys are copied from the map's key set, and
 * a parallel boolean array holds each row's checked state, so reloadCategories rebuilds both
 * together. getSelectedPhotos leaves out ids whose .jpg already exists in the images directory.
 */
package com.norneren.batch;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norneren.photos.StorageDirs;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public final class CategoryAdapter extends BaseAdapter {
	private boolean[] selected;
	private List categoryKeys;
	private String[] tagNames;
	private Context context ;

	public CategoryAdapter(Context context) {
		this.context = context;
		Resources r = context.getResources();
		tagNames = r.getStringArray(R.array.standard_tags);
		reloadCategories();
	}

	private boolean hasSavedPhoto(String id) {
		String photoPath = StorageDirs.getImagesDir()+id+".jpg";
		File photoFile = new File(photoPath);
		if(photoFile.exists()) {
			return true;
		}
		return false;
	}
	/**
	 * Every selection is cleared, because the array is recreated to match the new key count; an
	 * exception from the tag map is swallowed.
	 */
	public final void reloadCategories() {
		try{
			categoryKeys = new ArrayList();
			if(WallpaperList.getTagMap().keySet()!=null)
				categoryKeys.addAll(WallpaperList.getTagMap().keySet());
			selected = new boolean[categoryKeys.size()];
			Arrays.fill(selected, false);
			this.notifyDataSetChanged();
		}catch(Exception e) {
		}
	}

	public final void toggleSelection(int i) {
		selected[i] = !selected[i];
	}

	/**
	 * Collects ids from checked categories first, then either tops up from unchecked ones in list
	 * order or trims at random. Example: for amount 10, 14 unsaved ids from checked categories
	 * lose 4 random entries; 6 such ids get up to 4 more from the first unchecked categories. If
	 * too few exist, the list is shorter than amount.
	 */
	public final ArrayList getSelectedPhotos(int amount) {
		List result = new ArrayList();
		for (int i = 0; i < selected.length; i ++) {
			if (selected[i]) {
				List photos = (List) WallpaperList.getTagMap().get(categoryKeys.get(i));
				for (int j = 0; j < photos.size(); j ++) {
					if (!hasSavedPhoto((String) photos.get(j)))
						result.add(photos.get(j));
				}
			}
		}
		if (result.size() < amount) {
			int i = 0;
			// Fewer photos than asked for in all categories: the batch takes what there is.
			while (result.size() < amount && i < selected.length) {
				if (!selected[i]) {
					List photos = (List) WallpaperList.getTagMap()
							.get(categoryKeys.get(i));
					for (int j = 0; j < photos.size(); j++) {
						if (!hasSavedPhoto((String) photos.get(j)))
							result.add(photos.get(j));
						// The inner break stops at exactly amount, and the outer loop condition
						// then ends the top-up.
						if (result.size() >= amount)
							break;
					}
				}
				i++;
			}
		} else if (result.size() > amount) {
			Random r = new Random();
			while (result.size() > amount) {
				int index = r.nextInt(result.size());
				result.remove(index);
			}
		}
		return (ArrayList) result;
	}

	public final int getCount() {
		int count = 0;
		try{
			count = categoryKeys.size();
		}catch(Exception e) {
		}
		return count;
	}

	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0L;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).
					inflate(R.layout.item_multi_choice,null);
		}
		// Rows reuse convertView, so the label and checkbox are always set again from the current
		// key and selection state.
		String tag = (String)categoryKeys.get(pos);
		List photos = (List)WallpaperList.getTagMap().get(tag);
		int count = photos.size();
		TextView label = (TextView)convertView.findViewById(R.id.label);
		String tagName = "";
		// Known tag codes map to fixed indices in the standard_tags array; an unknown tag shows an
		// empty name followed by its photo count, for example "(12)".
		if (tag != null) {
			if (tag.equals("AB")) {
				tagName = tagNames[0];
			} else if (tag.equals("BG")) {
				tagName = tagNames[1];
			} else if (tag.equals("BU")) {
				tagName = tagNames[2];
			} else if (tag.equals("FC")) {
				tagName = tagNames[3];
			} else if (tag.equals("GA")) {
				tagName = tagNames[4];
			} else if (tag.equals("LO")) {
				tagName = tagNames[5];
			} else if (tag.equals("MI")) {
				tagName = tagNames[6];
			} else if (tag.equals("NA")) {
				tagName = tagNames[7];
			} else if (tag.equals("SK")) {
				tagName = tagNames[8];
			} else if (tag.equals("SP")) {
				tagName = tagNames[9];
			} else if (tag.equals("HC")) {
				tagName = tagNames[10];
			} else if (tag.equals("CT")) {
				tagName = tagNames[11];
			} else if (tag.equals("ZW")) {
				tagName = tagNames[12];
			} else if (tag.equals("OT")) {
				tagName = tagNames[13];
			}
		}
		label.setText(tagName+"("+count+")");
		CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkbox);
		checkBox.setChecked(selected[pos]);
		return convertView;
	}
}
