/*
 * Binds found-friend rows as PeopleAdapter does, then replaces the brief line with the user's real
 * name in an orange font tag. A label chosen by verification type goes in front of the name.
 */
package com.dorlevo.hshare.friends;

import android.content.Context;
import android.text.Html;

import com.dorlevo.hshare.infolist.PeopleAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.SnsSearchRequest;
import com.lanvaza.sdk.disk.VerifiedUser;

public class FindFriendsAdapter extends PeopleAdapter {

	public FindFriendsAdapter(Context context, SnsSearchRequest request) {
		super(context, request);
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		super.bindView(holder, position);
		VerifiedUser user = (VerifiedUser) getItemAt(position);
		String prefix = "";
		// Real-name verification wins when both flags are set; with neither flag set, no prefix is
		// added.
		if ( user.isRealNameVerified() ) {
			prefix = "通讯录联系人：";
		} else if ( user.isSinaVerified() ) {
			prefix = "新浪微博昵称：";
		}
		String briefString = prefix + "<font color='#FE4F00'>" + user.getRealName() + "</font>";
		holder.briefView.setText(Html.fromHtml(briefString));
	}
	
}
