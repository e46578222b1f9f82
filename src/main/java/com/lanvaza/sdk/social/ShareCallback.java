/*
 * Callback run when a share finishes, through WeChatShare.notifyListener.
 */
package com.lanvaza.sdk.social;

public interface ShareCallback {
	public void onShareFinished();
}
