/*
 * Checks that PermissionChecker passes when every listed permission is granted and, when one is
 * missing, returns false and shows an alert naming it.
 */
package cn.domob.android.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

	private static final String HELD = "android.permission.INTERNET";
	private static final String MISSING = "android.permission.CAMERA";

	@Test
	public void missingPermissionFailsAndIsShown() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(HELD);

		// An empty entry beside a granted permission still passes and raises no dialog.
		assertTrue(PermissionChecker.checkPermissions(activity, new String[] { "", HELD }));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

		assertFalse(PermissionChecker.checkPermissions(activity, new String[] { HELD, MISSING }));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog message must contain the name of the missing permission, here the camera
		// permission.
		assertTrue(shadowOf(dialog).getMessage().toString().contains(MISSING));
	}
}
