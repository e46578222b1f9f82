/*
 * Fetches the viewed user's Sina Weibo nickname off the main thread, stores it as the user's auth
 * info, then shows it on the page.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.ui.LoadingTask;
import com.lanvaza.sdk.util.StringUtils;
import com.dorlevo.hshare.R;
import com.oauth.token.AccessToken;

class LoadSignatureTask extends LoadingTask {
	final UserInfoPage page;

	public LoadSignatureTask(UserInfoPage page) {
		super(page.getActivity());
		this.page = page;
	}

	protected String loadSignature(Void... params) {
		String result = "";
		SinaWeiboManager manager = SinaWeiboManager.getInstance();
		// refreshInfo runs only when no Sina uid is known. A failed refresh gives an empty result.
		// A successful one falls through to check the uid again, and gives the unknown-status text
		// if the uid is still empty.
		if (StringUtils.isEmpty(page.user.getSinaUid()) && !page.user.refreshInfo()) {
			result = "";
		} else if (!StringUtils.isEmpty(page.user.getSinaUid())) {
			// temporarily switch the shared session to the viewed user's token, then restore it
			AccessToken oldToken = manager.getAccessToken();
			String oldUid = manager.getUid();
			manager.saveToken(page.user.getSinaToken(), page.user.getSinaExpiration());
			manager.setUid(page.user.getSinaUid());
			manager.fetchProfile();
			result = manager.getNickname();
			// With no earlier token, an empty token with zero expiry is saved in its place; either
			// way the earlier uid is put back after.
			if (oldToken != null) {
				manager.saveToken(oldToken.getToken(), oldToken.getExpiresTime());
			} else {
				manager.saveToken("", 0L);
			}
			manager.setUid(oldUid);
		} else {
			result = getString(R.string.unknown_status);
		}
		return result;
	}

	/**
	 * Only a non-empty result replaces the auth info, so after a failed refresh the label falls
	 * back to unknown status.
	 */
	protected void handleResult(String result) {
		super.onPostExecute(result);
		if (!StringUtils.isEmpty(result)) {
			page.user.setAuthInfo(result);
		}
		page.bindSinaNickname();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadSignature((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}
}
