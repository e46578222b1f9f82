/*
 * Refreshes the shared interest list in the background when needsRefresh says it should. It then
 * redraws the hobby label of EditUserInfoFragment, even when loading failed.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 获取user info 操作将兴趣从服务器同步。
 */
class LoadUserInfoTask extends LoadingTask<Void, Void, Void> {
	final EditUserInfoFragment ui;

	InterestRequest interests;

	public LoadUserInfoTask(EditUserInfoFragment host) {
		super(host.getActivity());
		ui = host;
		interests = InterestRequest.getInstance();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// refresh and then flushPage run only when the list reports that it needs a refresh.
			if(interests.needsRefresh()){
				interests.refresh();
				interests.flushPage();
			}
		} catch (Exception e) {
			// 忽略失败，仍刷新兴趣显示
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void value) {
		super.onPostExecute(value);
		// refreshHobby runs in every case, so the label shows whatever state the shared list ended
		// in.
		ui.refreshHobby();
	}
}
