/*
 * Each click builds and runs a new FollowToggleTask for this row's user, which flips the follow
 * state and redraws the adapter.
 */
package com.dorlevo.hshare.infolist;

import android.view.View;

import com.lanvaza.sdk.disk.UserInfo;

public class FollowClickListener implements View.OnClickListener {

	final PeopleAdapter adapter;
	private UserInfo user;

	public FollowClickListener(PeopleAdapter peopleAdapter, UserInfo user) {
		this.adapter = peopleAdapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		new FollowToggleTask(this.adapter, user).execute();
	}
}
