/*
 * Dismisses the dialog when the plugin install prompt's negative button is pressed.
 */
package com.norneren.photos;

import android.content.DialogInterface;

final class PluginCancelListener implements DialogInterface.OnClickListener
{
	@Override	
	public final void onClick(DialogInterface dialog, int which)
	{			
		dialog.dismiss();
	}
}
