/*
 * Holds the request values that AdRequestManager copies into its parameter map. Each setter only
 * stores its string. The fields are package-private so that copy can read them directly, and unset
 * fields stay null.
 */
package cn.domob.android.request;

public final class AdParams
{
	/**
	 * Each field is sent under a short key, for example version as "v" and appName as "an".
	 */
	String sdk;
	String version;
	String sdkVersion;
	String dma;
	String ama;
	String appName;
	String idv;
	String ipb;
	String ppid;

	public final void setSdk(String sdk)
	{
		this.sdk = sdk;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public final void setDma(String dma) {
		this.dma = dma;
	}

	public final void setAma(String ama) {
		this.ama = ama;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final void setIdv(String idv) {
		this.idv = idv;
	}

	public final void setPpid(String ppid) {
		this.ppid = ppid;
	}

	public final void setIpb(String ipb) {
		this.ipb = ipb;
	}
}
