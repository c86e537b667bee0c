// Stand-in for the WAPS offer wall's points listener (obfuscated name d).
package com.waps;

public interface d {

	/** The current points, in the named currency. */
	void a(String currency, int points);

	/** A failure message, e.g. when the points are short. */
	void a(String message);
}
