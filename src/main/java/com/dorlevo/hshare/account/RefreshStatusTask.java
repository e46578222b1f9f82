/*
 * Loads binding info and the profile for the Sina Weibo, Tencent and QQ accounts in the
 * background, then notifies the listener of the StatusRefresher that started it.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 绑定状况、用户信息同步
 */
class RefreshStatusTask extends LoadingTask<Void, Void, Void> {
	final StatusRefresher host;

	public RefreshStatusTask(StatusRefresher refresher) {
		super(refresher.context);
		host = refresher;
	}

	@Override
	protected Void doInBackground(Void... params) {
		ThirdPartyBinding[] accounts = new ThirdPartyBinding[3];
		accounts[0] = SinaWeiboManager.getInstance();
		accounts[1] = TencentBinding.getInstance();
		accounts[2] = QqManager.getInstance();
		// Each account has its own try block, so a failure on one does not stop the others. Errors
		// are only printed.
		for (int i = 0; i < accounts.length; i++) {
			try {
				if (!accounts[i].isLoaded()) {
					accounts[i].loadBindingInfo();
				}
				// fetchProfile runs whether the account is bound or not.
				accounts[i].fetchProfile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void value) {
		super.onPostExecute(value);
		// A null listener is allowed, and in that case nothing is notified.
		if (host.listener != null) {
			host.listener.onStatusRefreshed();
		}
	}
}
