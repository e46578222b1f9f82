/*
 * Callback run after RefreshStatusTask has finished refreshing the third-party bindings.
 */
package com.dorlevo.hshare.account;

/**
 * 绑定状态、第三方账号用户信息获取完成后回调
 */
public interface StatusListener {

	void onStatusRefreshed();
}
