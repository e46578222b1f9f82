/*
 * Holds a context and an optional listener, and starts a RefreshStatusTask that reads both. Set
 * the listener before calling refreshStatus to receive the result.
 */
package com.dorlevo.hshare.account;

import android.content.Context;

/**
 * 绑定状态、用户信息的刷新。
 */
public class StatusRefresher {
	StatusListener listener;

	Context context;

	public StatusRefresher(Context context) {
		this.context = context;
	}

	public void refreshStatus() {
		new RefreshStatusTask(this).execute();
	}

	/**
	 * 设置状态监听器
	 * 
	 */
	public void setListener(StatusListener callback) {
		listener = callback;
	}
}
