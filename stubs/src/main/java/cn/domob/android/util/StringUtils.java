// Stand-in for the Domob ad SDK's string helpers.
package cn.domob.android.util;

public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
