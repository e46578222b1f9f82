/*
 * On tap, builds a post that mentions the invited user by name, followed by the configured share
 * text. It then posts it through WeiboInviteTask off the main thread.
 */
package com.dorlevo.hshare.friends;

import android.view.View;

import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.InviteItem2;

class WeiboInviteListener implements View.OnClickListener{

	InviteItem2 item;
	final InviteFriendsAdapter adapter;
	public WeiboInviteListener(InviteFriendsAdapter adapter, InviteItem2 item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		String text = "@" + item.getName()+"" + SdkConfig.getSinaConfig()
				.getShareText();
		new WeiboInviteTask(this).execute(new String[]{text});

		
	}

}
