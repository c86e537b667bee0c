// Stand-in for the Domob ad SDK's logger, over android.util.Log.
package cn.domob.android.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "DomobSDK";

	private final String name;

	public Logger(String name) {
		this.name = name;
	}

	public static String getTag() {
		return TAG;
	}

	public static void logException(Throwable e) {
		Log.e(TAG, "exception", e);
	}

	public void debug(String message) {
		Log.d(TAG, name + ": " + message);
	}

	public void info(String message) {
		Log.i(TAG, name + ": " + message);
	}
}
