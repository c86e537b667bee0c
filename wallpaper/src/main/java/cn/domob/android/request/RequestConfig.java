/*
 * Shared settings object passed from AdRequestManager to RequestTask: servers, context, listener
 * and parameter map, plus a retry count, an expiry time and two flags. Fields are plain and
 * unsynchronized; the manager writes them and the task thread reads them. started begins false and
 * only start() sets it; enabled begins true and only disable() clears it, so neither flag can be
 * reset.
 */
package cn.domob.android.request;

import android.content.Context;

import cn.domob.android.util.Logger;

import java.util.Map;

class RequestConfig
{
	private static final Logger LOG = new Logger(RequestConfig.class.getSimpleName());
	/**
	 * 86400000 ms is 24 × 60 × 60 × 1000, one day.
	 */
	private static final long DEFAULT_EXPIRE_MILLIS = 86400000L;
	private String[] servers;
	private RequestListener listener;
	private Context context;
	/**
	 * Filled by AdRequestManager with short keys; values may be null.
	 */
	private Map params;
	private int retryCount;
	private long expireMillis;
	private boolean started;
	private boolean enabled;

	public RequestConfig()
	{
		// Fixed at 2, since no setter changes it.
		this.retryCount = 2;

		this.expireMillis = DEFAULT_EXPIRE_MILLIS;

		this.enabled = true;
	}

	public final RequestListener getListener() {
		return this.listener;
	}

	protected final void setContext(Context ctx) {
		this.context = ctx;
	}

	public final void setListener(RequestListener l) {
		this.listener = l;
	}

	protected final void setParams(Map params) {
		this.params = params;
	}

	protected final void setServers(String[] servers) {
		this.servers = servers;
	}

	public final boolean isStarted()
	{
		return this.started;
	}

	public final void start() {
		this.started = true;
	}

	protected final String[] getServers() {
		return this.servers;
	}

	protected final int getRetryCount() {
		return this.retryCount;
	}

	protected final long getExpireMillis() {
		return this.expireMillis;
	}

	protected final Map getParams() {
		return this.params;
	}

	protected final Context getContext() {
		return this.context;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void disable() {
		this.enabled = false;
	}
}
