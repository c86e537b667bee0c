// Stand-in for the Domob ad SDK's Mogo ad controller: a request is only logged, no ad is fetched.
package cn.domob.android.ads;

import android.content.Context;
import android.util.Log;

public class MogoAdController {

	public enum AdSource {
		MOGO
	}

	public class AdCallback {
		public String adId;
	}

	private final String placementId;

	public MogoAdController(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void request(String url, AdSource source, String cover, AdCallback callback, String extra) {
		Log.d("MogoAdController", placementId + " " + source + " request " + url + " ad " + callback.adId);
	}
}
