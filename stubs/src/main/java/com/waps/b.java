// Stand-in for the WAPS offer wall (obfuscated name b), a billing stand-in that answers unpaid:
// points start at 0 and only a test's own award call adds any. Points are kept in the app's prefs.
package com.waps;

import android.content.Context;
import android.content.SharedPreferences;

public class b {

	private static final String CURRENCY = "points";
	private static final b instance = new b();

	private SharedPreferences prefs;

	private b() {
	}

	public static b a(String appKey, Context context) {
		instance.prefs = context.getApplicationContext().getSharedPreferences("waps_points", 0);
		return instance;
	}

	private int points() {
		return prefs.getInt("points", 0);
	}

	/** Reports the current points. */
	public void a(d listener) {
		listener.a(CURRENCY, points());
	}

	public void a(boolean flag) {
	}

	/** Spends amount points, reporting the new total, or a message when the points are short. */
	public void a(int amount, d listener) {
		int total = points();
		if (total < amount) {
			listener.a("not enough " + CURRENCY);
			return;
		}
		prefs.edit().putInt("points", total - amount).commit();
		listener.a(CURRENCY, total - amount);
	}

	/** Opens the offer wall: the stand-in has none to show. */
	public void f(Context context) {
	}

	/** For tests only (no app code calls it): the points an offer would have paid. */
	public void award(int amount) {
		prefs.edit().putInt("points", points() + amount).commit();
	}
}
