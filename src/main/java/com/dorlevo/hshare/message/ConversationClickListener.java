/*
 * Click handler for a conversation row's avatar: it builds a SpacePage for the stored user and
 * makes it the root page of the adapter's host page.
 */
package com.dorlevo.hshare.message;

import android.view.View;

import com.dorlevo.hshare.infolist.SpacePage;
import com.lanvaza.sdk.disk.UserInfo;

public class ConversationClickListener implements View.OnClickListener {
	final ConversationAdapter adapter;
	private UserInfo user;

	public ConversationClickListener(ConversationAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		SpacePage page = new SpacePage().withUser(adapter.page, user);
		adapter.page.replaceRootPage(page);
	}

}
