// Stand-in for the Domob ad SDK's request task (kept beside RequestConfig, which it reads): it
// fetches nothing and ends by telling the config's listener.
package cn.domob.android.request;

public class RequestTask implements Runnable {

	/**
	 * Static, so isRunning tells whether any task is inside run, not this one in particular;
	 * volatile makes the flag visible to other threads.
	 */
	private static volatile boolean running;

	private final RequestConfig config;

	RequestTask(RequestConfig config) {
		this.config = config;
	}

	public static boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		running = true;
		try {
			RequestListener listener = config.getListener();
			if (config.isEnabled()) {
				listener.onComplete();
			} else {
				listener.onError("request disabled");
			}
		} finally {
			// Cleared in finally, so a listener that throws still leaves isRunning false.
			running = false;
		}
	}
}
