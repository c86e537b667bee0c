/*
 * Preference click handler that asks another app to open the images directory as a folder,
 * starting it in a new task.
 */
package com.norneren.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.norneren.photos.StorageDirs;

import java.io.File;

final class OpenFolderClickListener implements Preference.OnPreferenceClickListener { 

	/*default*/ final SettingActivity activity;

	/*default*/ OpenFolderClickListener (SettingActivity activity) {
	    this.activity = activity;
	}

    @Override
    public final boolean onPreferenceClick(Preference preference) {
    	Intent intent = new Intent("android.intent.action.VIEW");   
    	String imagesDir = StorageDirs.getImagesDir();
        intent.setDataAndType(Uri.fromFile(new File(imagesDir)), "resource/folder");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
        // If no installed app accepts the resource/folder type, startActivity throws, the
        // exception is printed and the click still counts as handled.
        try {
        	activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return true;
    }
}
