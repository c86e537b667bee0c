// Stand-in for the Domob ad SDK's build information: checks the running API level.
package cn.domob.android.util;

import android.os.Build;

public class BuildInfo {

	/** True when the device runs API level {@code level} (exactly) or, unless exact, any later one. */
	public static boolean checkApiLevel(int level, boolean exact) {
		return exact ? Build.VERSION.SDK_INT == level : Build.VERSION.SDK_INT >= level;
	}
}
