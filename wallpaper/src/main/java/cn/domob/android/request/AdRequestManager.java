/*
 * Turns an AdParams into a RequestConfig and starts a background RequestTask on it. The
 * constructor copies each field under a short key. startRequest writes servers, context and
 * listener into the one shared config, then starts a thread only if no task is running. cancel and
 * stop only flip flags on that config.
 */
package cn.domob.android.request;

import android.content.Context;

import cn.domob.android.util.Logger;

import java.util.HashMap;

public class AdRequestManager
{
	private static final Logger LOG = new Logger(AdRequestManager.class.getSimpleName());

	private RequestConfig config;

	public AdRequestManager(AdParams adParams)
	{
		this.config = new RequestConfig();
		HashMap params = new HashMap();
		params.put("sdk", adParams.sdk);
		params.put("v", adParams.version);
		params.put("sv", adParams.sdkVersion);
		params.put("dma", adParams.dma);

		params.put("ama", adParams.ama);

		params.put("an", adParams.appName);

		params.put("idv", adParams.idv);
		params.put("ipb", adParams.ipb);
		params.put("ppid", adParams.ppid);
		this.config.setParams(params);
		LOG.info("init " + AdRequestManager.class.getSimpleName());
	}

	public final void cancel()
	{
		// Only sets the config's started flag; no thread is touched here.
		this.config.start();
	}

	public final void startRequest(String[] serverNames, Context context, RequestListener listener)
	{
		this.config.setServers(serverNames);
		this.config.setContext(context);
		this.config.setListener(listener);

		// When a task is already running, no thread starts, but the new servers, context and
		// listener are still written into this config.
		if (!RequestTask.isRunning())
		{
			new Thread(new RequestTask(this.config)).start();
		}
	}

	public final void stop()
	{
		this.config.disable();
	}
}
