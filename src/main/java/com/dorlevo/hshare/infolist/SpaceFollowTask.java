/*
 * Toggles whether the session follows the user shown on a SpacePage, then updates that page. On
 * success the background step also moves the user's fans count by one; onPostExecute shows a
 * failure toast or reloads the fans tab, then redraws the header with new counts and follow icon.
 */
package com.dorlevo.hshare.infolist;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.ui.LoadingTask;

public class SpaceFollowTask extends LoadingTask<Void, Void, Boolean> {

	final SpacePage page;

	public SpaceFollowTask(SpacePage fragment) {
		super(fragment.getActivity());
		page = fragment;
	}

	protected Boolean toggleFollowInBackground(Void... params) {
		boolean success;
		if (UserSession.isNoted(page.user.getUid())) {
			success = UserSession.unnoteUser(page.user.getUid());
			// The fans count changes only when the server call succeeds.
			if (success)
				page.user.setFansNum(page.user.getFansNum() - 1);
		} else {
			success = UserSession.noteUser(page.user.getUid());
			if (success)
				page.user.setFansNum(page.user.getFansNum() + 1);
		}
		return success;
	}

	protected void onFollowToggled(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			StringBuilder builder = new StringBuilder();
			builder.append(getString(R.string.submit_data));
			builder.append(getString(R.string.failure));
			builder.append("!");
			showToast(builder.toString());
		} else {
			// Index 3 is SpacePage's fans tab, whose list now gains or loses the session user.
			page.tabs[3].setRefreshingDelayed(false);
		}
		page.updateHeader();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return this.toggleFollowInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.onFollowToggled(result);
	}

}
