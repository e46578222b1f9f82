/*
 * Once a third-party account is bound, replaces the circle page's root with a new friends page
 * built from it.
 */
package com.dorlevo.hshare.friends;

import com.dorlevo.hshare.account.BindCallback;
import com.lanvaza.sdk.social.ThirdPartyBinding;

class BindResultListener implements BindCallback {
	final FriendsCirclePage page;

	BindResultListener(FriendsCirclePage page) {
		this.page = page;
	}

	@Override
	public void onBound(ThirdPartyBinding binding) 
	{
		page.replaceRootPage((new FriendsPage()).init(page));
	}
}
