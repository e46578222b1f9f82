/*
 * Flips whether the session follows one user, off the UI thread, then reports on it.
 * doInBackground checks UserSession.isNoted and calls unnoteUser or noteUser, returning that
 * call's result; onPostExecute shows a failure toast or tells the adapter's followListener.
 */
package com.dorlevo.hshare.infolist;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.LoadingTask;

public class FollowToggleTask extends LoadingTask<Void, Void, Boolean> {

	final PeopleAdapter adapter;
	private UserInfo user;

	public FollowToggleTask(PeopleAdapter peopleAdapter, UserInfo user) {
		super(peopleAdapter.getContext());
		this.adapter = peopleAdapter;
		this.user = user;
	}

	protected Boolean toggleFollowInBackground(Void... params) {
		if (UserSession.isNoted(user.getUid())) {
			return UserSession.unnoteUser(user.getUid());
		} else {
			return UserSession.noteUser(user.getUid());
		}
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
			if (adapter.followListener != null) {
				adapter.followListener.onFollowChanged(adapter, this.user);
			}
		}

		// Runs on success and failure alike; bindView re-reads UserSession.isNoted, so each row's
		// button follows whatever state the session now holds.
		adapter.notifyDataSetChanged();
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
