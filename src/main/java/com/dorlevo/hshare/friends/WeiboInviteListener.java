package com.dorlevo.hshare.friends;

import android.view.View;

import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.InviteItem2;

class WeiboInviteListener implements View.OnClickListener{

	InviteItem2 item;
	final InviteFriendsAdapter adapter;
	public WeiboInviteListener(InviteFriendsAdapter a, InviteItem2 i) {
		adapter = a;
		item = i;
	}
	
	@Override
	public void onClick(View v) {
		String text = "@" + item.getName()+"" + SdkConfig.getSinaConfig()
				.getShareText();
		new WeiboInviteTask(this).execute(new String[]{text});

		
	}

}
