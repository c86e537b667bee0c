// Stand-in for the support library's obfuscated notification builder (name y), handing on to
// android.app.Notification.Builder; each one-letter name maps to what its callers pass.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class y {

	private final Notification.Builder builder;

	public y(Context context) {
		builder = new Notification.Builder(context);
	}

	/** Small icon. */
	public y a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/** Content title. */
	public y a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** Content text. */
	public y b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Ticker text. */
	public y c(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** Ongoing. */
	public y a(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}

	/** Content intent. */
	public y a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Auto-cancel: dismissed when tapped. */
	public y a() {
		builder.setAutoCancel(true);
		return this;
	}

	/** Builds the notification. */
	public Notification b() {
		return builder.build();
	}
}
