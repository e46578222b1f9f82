/*
 * When a Sina binding changes, continues with BindFlow for that binding and reports to the page's
 * bindListener, which opens the friends page on success.
 */
package com.dorlevo.hshare.friends;

import com.dorlevo.hshare.account.BindFlow;
import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.ThirdPartyBinding;

class SocialLoginListener implements BindingListener
{
	final FriendsCirclePage page;
	
	SocialLoginListener(FriendsCirclePage page)
	{
		this.page = page;
	}
	
	@Override
	public void onBindingChanged(ThirdPartyBinding binding) {
		BindFlow flow = new BindFlow(page.getActivity(), binding);
		flow.setCallback(page.bindListener);
		flow.start();
	}
}
