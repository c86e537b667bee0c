/*
 * Callback with one success hook and one error hook that carries a message.
 */
package cn.domob.android.request;

public interface RequestListener
{
	void onComplete();

	void onError(String errorMessage);
}
