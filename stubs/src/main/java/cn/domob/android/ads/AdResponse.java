// Stand-in for the Domob ad SDK's ad response, as MogoLoader reads it.
package cn.domob.android.ads;

public class AdResponse {

	private final AdResponseData data;

	public AdResponse(AdResponseData data) {
		this.data = data;
	}

	public AdResponseData getData() {
		return data;
	}

	public static class AdResponseData {
		private final String adInfo;
		private final String requestUrl;

		public AdResponseData(String adInfo, String requestUrl) {
			this.adInfo = adInfo;
			this.requestUrl = requestUrl;
		}

		public String getAdInfo() {
			return adInfo;
		}

		public String getRequestUrl() {
			return requestUrl;
		}
	}
}
