/*
 * Loads a page of the shared interest list in the background, then has the page draw the user's
 * hobbies.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.ui.LoadingTask;

class RefreshHobbyTask extends LoadingTask {
	InterestRequest hobbyManager = InterestRequest.getInstance();
	final UserInfoPage page;

	public RefreshHobbyTask(UserInfoPage page) {
		super(page.getActivity());
		this.page = page;
	}

	/**
	 * flushPage runs only when loadNextPage returns true. Any exception is swallowed, so bindHobby
	 * still runs, possibly with an empty list.
	 */
	protected Void syncHobby(Void... params) {
		try {
			if (this.hobbyManager.loadNextPage()) {
				this.hobbyManager.flushPage();
			}
		} catch (Exception e) {
		}
		return null;
	}

	protected void handleResult(Void result) {
		super.onPostExecute(result);
		this.page.bindHobby();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return syncHobby((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Void) result);
	}
}
