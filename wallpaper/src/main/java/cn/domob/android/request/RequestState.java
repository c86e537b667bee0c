/*
 * Two bit-flag state constants, 1 and 2; STATES lists the same values.
 */
package cn.domob.android.request;

public final class RequestState
{
	public static final int STATE_PENDING = 1;

	public static final int STATE_ACTIVE = 1 << 1;

	private static final int[] STATES = new int[] { 1, 2 };

	protected RequestState()
	{
	}
}
