/*
 * Follows or unfollows the viewed user in the background, then refreshes the page's follow button.
 */
package com.dorlevo.hshare.account;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.ui.LoadingTask;

public class FollowTask extends LoadingTask {
	final UserInfoPage page;

	public FollowTask(UserInfoPage page) {
		super(page.getActivity());
		this.page = page;
	}

	/**
	 * Unfollows if the session already notes this uid, otherwise follows; the Boolean is the
	 * success of that one call.
	 */
	protected Boolean toggleFollow(Void... params) {
		if (UserSession.isNoted(page.user.getUid())) {
			return UserSession.unnoteUser(page.user.getUid());
		}
		return UserSession.noteUser(page.user.getUid());
	}

	/**
	 * On failure it shows a toast made of two string resources plus "!". The button is rebound
	 * either way, so its label matches the session.
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			showToast(getString(R.string.submit_data) + getString(R.string.failure) + "!");
		}
		page.bindFollowButton();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return toggleFollow((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}
}
