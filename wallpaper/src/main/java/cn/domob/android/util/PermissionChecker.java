/*
 * Checks permissions through Context.checkCallingOrSelfPermission. checkPermissions walks a list,
 * skips entries StringUtils.isEmpty accepts, and requires the external-storage write permission
 * only when BuildInfo.checkApiLevel(3, false) passes. It logs each missing permission and shows
 * all of them together in one dialog.
 */
package cn.domob.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionChecker
{
	private static Logger LOG = new Logger(PermissionChecker.class.getSimpleName());

	public static boolean hasWifiPermission(Context context)
	{
		// True only when the check returns PERMISSION_GRANTED; there is no exception handling
		// here, so a null context throws.
		boolean hasPermission = false;
		if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED)
		{
			LOG.debug("access wifi state is enabled");
			hasPermission = true;
		}
		return hasPermission;
	}

	public static boolean hasPermission(Context context, String permission)
	{
		try
		{
			// Only an explicit PERMISSION_DENIED counts as missing. If the check throws, the
			// permission is reported as held.
			if (PackageManager.PERMISSION_DENIED == context.checkCallingOrSelfPermission(permission)) {
				return false;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return true;
	}

	public static boolean checkPermissions(Context context, String[] permissions)
	{
		// Stays true for an empty array, and then no dialog is shown.
		boolean pass = true;
		StringBuilder missing = new StringBuilder(Logger.getTag() + " 缺少权限：\n");
		for (int i = 0; i < permissions.length; i++)
		{
			// Skipped entries keep has true, so they never count as missing.
			boolean has = true;
			String permission = permissions[i];
			if (!StringUtils.isEmpty(permission))
			{
				boolean required = true;

				// storage permission is only required when the API level check passes
				if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
				{
					required = BuildInfo.checkApiLevel(3, false);
				}

				has = (!required) || (hasPermission(context, permission));
			}

			if (!has) {
				Log.e(Logger.getTag(), String.format("you must have %s permission !", permission));

				missing.append(permission + " \n");
				pass = false;
			}
		}

		// One dialog lists every missing permission, each on its own line after the header.
		if (!pass) {
			Dialogs.show(context, Logger.getTag(), missing.toString());
		}

		return pass;
	}
}
