package com.dorlevo.hshare.huodong;

import android.view.View;

import com.dorlevo.hshare.infolist.SpacePage;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.ItemClickListener;

class UserDetailClickListener extends ItemClickListener {
	final HuodongUserAdapter adapter2;

	public UserDetailClickListener(HuodongUserAdapter adapter, int position) {
		super(adapter, position);
		this.adapter2 = adapter;
	}

	@Override
	public void onClick(View v) {
		Info info = (Info) adapter2.getItemAt(position);
		UserInfo user = info.getUser();
		if (user != null) {
			SpacePage spacePage = new SpacePage().withUser(adapter2.page, user);
			adapter2.page.replaceRootPage(spacePage);
		}
	}
}
