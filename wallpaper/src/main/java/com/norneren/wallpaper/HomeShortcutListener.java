/*
 * The confirm button of the flash-shot prompt in HomeActivity.showNotice broadcasts the launcher's
 * install-shortcut action for a shortcut that opens FlashShotActivity, records this through
 * AppSettings.setFlashShot, and closes the dialog.
 */
package com.norneren.wallpaper;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.norneren.photos.AppSettings;

final class HomeShortcutListener implements DialogInterface.OnClickListener { 

	/*default*/ final HomeActivity activity;

	/*default*/ HomeShortcutListener (HomeActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { 
		// install the shortcut
    	Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
    	     //快捷方式的名称  
    	shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.fast_short));  
    	shortCutIntent.putExtra("duplicate", false); //不允许重复创建  
    	     
    	Intent intent = new Intent();  
    	// An explicit component, so the shortcut opens FlashShotActivity directly.
    	intent.setComponent(new ComponentName(activity, FlashShotActivity.class));  
    	shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
    	     
    	     //快捷方式的图标  
    	Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(activity, R.drawable.flash_shot);  
    	shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);  
    	     
    	// A broadcast gets no reply, so the flag below is set whether or not a launcher added the
    	// shortcut.
    	activity.sendBroadcast(shortCutIntent);
    	// record flashshot is setup
    	AppSettings.setFlashShot(activity);
	    dialog.dismiss();
	}
}
