// Stand-in for the Domob ad SDK's dialog helper: a plain AlertDialog.
package cn.domob.android.util;

import android.app.AlertDialog;
import android.content.Context;

public class Dialogs {

	public static void show(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
