/*
 * Sets the interval alarm, fires its pending intent by hand and checks that the wallpaper becomes
 * the second favourite file that SimpleWidgetTest prepared.
 */
package com.norneren.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.norneren.photos.SettingsManager;
import com.norneren.wallpaper.SimpleWidgetTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ByDurationReceiverTest {

	@Test
	public void intervalAlarmSetsNextFavourite() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File[] files = SimpleWidgetTest.favourites(app);
		SettingsManager.setAlarmByDuration(app, "60000");
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Sends the scheduled pending intent directly, as the alarm would, then idles so the
		// receiver runs.
		shadowOf(am).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		SimpleWidgetTest.assertWallpaper(app, files[1]);
	}
}
