/*
 * Reports a finished social-account binding back to AtFriendsPage, which then opens its friend
 * picker to choose whom to mention.
 */
package com.dorlevo.hshare.huodong;

import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.ThirdPartyBinding;

class AtFriendsAuthListener implements BindingListener {

	final AtFriendsPage page;
	
	AtFriendsAuthListener(AtFriendsPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onBindingChanged(ThirdPartyBinding service) {
		page.pickFriends();
	}
}
