/*
 * Builds one ad request per call: loadAd creates a fresh MogoAdController for the stored context
 * and placement, fills an inner callback from the response when there is one, and hands the
 * request URL, the MOGO source and the cover string to request.
 */
package cn.domob.android.adapter;

import android.content.Context;

import cn.domob.android.ads.AdResponse;
import cn.domob.android.ads.AdResponse.AdResponseData;
import cn.domob.android.ads.MogoAdController;
import cn.domob.android.ads.MogoAdController.AdCallback;
import cn.domob.android.ads.MogoAdController.AdSource;

public final class MogoLoader {

	private Context context;
	private String placementId;

	public MogoLoader(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public final void loadAd(String cover, AdResponse adResp) {
		AdCallback callback;
		String requestUrl;
		MogoAdController controller = new MogoAdController(context, placementId);
		callback = controller.new AdCallback();
		// A null response or null data leaves the callback's adId unset and sends a null URL.
		if (adResp != null && adResp.getData() != null) {
			AdResponseData resData = adResp.getData();
			callback.adId = resData.getAdInfo();
			requestUrl = resData.getRequestUrl();
		} else {
			requestUrl = null;
		}
		controller.request(requestUrl, AdSource.MOGO, cover, callback, null);

	}
}
