/*
 * Checks that MogoLoader logs, under the MogoAdController tag, its placement name, the response's
 * URL and its ad id for each loadAd call, printing null for both when the response is null.
 */
package cn.domob.android.adapter;

import static org.junit.Assert.assertEquals;

import cn.domob.android.ads.AdResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MogoLoaderTest {

	@Test
	public void requestCarriesResponsesUrlAndAdId() {
		MogoLoader loader = new MogoLoader(RuntimeEnvironment.getApplication(), "place");
		loader.loadAd("cover", new AdResponse(new AdResponse.AdResponseData("ad7", "http://h/ad")));
		loader.loadAd("cover", null);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MogoAdController");
		// Log entries keep call order: the first loadAd call gives entry 0 and the null call entry
		// 1.
		assertEquals("place MOGO request http://h/ad ad ad7", logs.get(0).msg);
		assertEquals("place MOGO request null ad null", logs.get(1).msg);
	}
}
