/*
 * Static helpers for the batch-download plugin: a confirm/cancel dialog that offers installation
 * or an update, a stream-to-file copy used by the install listener, and a version check on the
 * installed plugin.
 */
package com.norneren.photos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.norneren.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PluginInstaller
{
	public static void showInstallDialog(Context context, boolean upgrade) 
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);		
		builder.setTitle(upgrade ? R.string.install_plugin_title_update 
				: R.string.install_plugin_title)
				.setMessage(upgrade ? R.string.install_plugin_message_update 
						: R.string.install_plugin_message)
				.setPositiveButton(R.string.confirm, new PluginInstallListener(context))
				.setNegativeButton(R.string.cancel, new PluginCancelListener())				
				.show();
	}	
	
	/**
	 * Takes ownership of input: both streams are closed even when reading or writing fails, and
	 * target is written from the start.
	 */
	public static void copyStream(InputStream input, File target) 
		throws IOException {
		final OutputStream os = new FileOutputStream(target);
		try {
			final byte[] buffer = new byte[4096];
			do {
				int len = input.read(buffer);
				if (len == -1)
					break;
				os.write(buffer, 0, len);
			} while (true);
			os.flush();
		} finally {
			input.close();
			os.close();
		}
	}
	
	public static boolean isBatchPluginUpToDate(Context context) throws PackageManager.NameNotFoundException
	{
		// Throws NameNotFoundException when the plugin is absent, so callers can tell a missing
		// plugin from one whose version code is below 2.
		return (context.getPackageManager().getPackageInfo("com.norneren.plugin.batch", 
				PackageManager.GET_ACTIVITIES).versionCode >= 2);
	}
}
