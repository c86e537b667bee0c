/*
 * Runs AdRequestManager against a loopback host and checks that its listener hears completion
 * before stop() and the "request disabled" error after it. The listener's replies pass through a
 * blocking queue, so the test thread can wait for them.
 */
package cn.domob.android.request;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

	private final BlockingQueue<String> told = new LinkedBlockingQueue<String>();

	private String request(AdRequestManager manager) throws InterruptedException {
		// Waits until no RequestTask is running, so a new request never overlaps the last one.
		while (RequestTask.isRunning())
			Thread.sleep(1);
		manager.startRequest(new String[] { "127.0.0.1" }, null, new RequestListener() {
			public void onComplete() {
				told.add("complete");
			}

			public void onError(String errorMessage) {
				told.add("error " + errorMessage);
			}
		});
		// Returns null if the listener says nothing within five seconds, which makes the assert
		// fail.
		return told.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void listenerIsToldAndStopTurnsRequestsIntoErrors() throws Exception {
		AdRequestManager manager = new AdRequestManager(new AdParams());
		assertEquals("complete", request(manager));
		manager.stop();
		assertEquals("error request disabled", request(manager));
	}
}
