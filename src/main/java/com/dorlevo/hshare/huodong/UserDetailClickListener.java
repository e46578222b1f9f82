/*
 * Opens the space page of a row's author, replacing the adapter's root page; records with no user
 * are ignored.
 */
package com.dorlevo.hshare.huodong;

import android.view.View;

import com.dorlevo.hshare.infolist.SpacePage;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.ItemClickListener;

class UserDetailClickListener extends ItemClickListener {
	final HuodongUserAdapter huodongAdapter;

	public UserDetailClickListener(HuodongUserAdapter adapter, int position) {
		super(adapter, position);
		this.huodongAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Looks the record up by position at click time, using the adapter's current data.
		Info info = (Info) huodongAdapter.getItemAt(position);
		UserInfo user = info.getUser();
		if (user != null) {
			SpacePage spacePage = new SpacePage().withUser(huodongAdapter.page, user);
			huodongAdapter.page.replaceRootPage(spacePage);
		}
	}
}
