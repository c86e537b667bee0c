// Stand-in for the Umeng agent's update-check listener.
package com.mobclick.android;

public interface UmengUpdateListener {

	/** 0: a newer version (see MobclickAgent.getUpdateInfo), 1: none, 3: the check failed. */
	void onUpdateReturned(int updateStatus);
}
