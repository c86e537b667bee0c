/*
 * Copies the batch-download plugin APK bundled in the assets into the cache directory and opens
 * the system package installer on it when the confirm button is pressed. The dialog is dismissed
 * whether or not the copy succeeds, and an IOException is only printed.
 */
package com.norneren.photos;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class PluginInstallListener implements DialogInterface.OnClickListener
{
	private final Context context;
	
	PluginInstallListener(Context context) {
		this.context = context;
	}

	@Override	
	public final void onClick(DialogInterface dialog, int which)
	{			
		try {		
			InputStream input = this.context.getAssets().open("plugin/BatchDownloadPlugin.apk");
			
			final File target = new File(this.context.getCacheDir(), "BatchDownloadPlugin.apk");
			target.createNewFile();
			PluginInstaller.copyStream(input, target);
			// Made readable by all users so the installer, which runs as a separate app, can open
			// the file.
			target.setReadable(true, false);
			final Uri uri = Uri.fromFile(target);
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			NotificationHelper.enabled = false;			
			this.context.startActivity(intent);					    
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialog.dismiss();		
	}

}
