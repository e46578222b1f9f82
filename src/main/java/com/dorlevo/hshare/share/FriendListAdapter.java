/*
 * Binds each friend record from the paged base adapter into a people row. The row shows the
 * avatar, with a default head image as fallback, and the friend's name. Its check icon shows
 * whether the base adapter's selection holds that friend.
 */
package com.dorlevo.hshare.share;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.InviteItem2;

public class FriendListAdapter extends BaseRecordAdapter {

	public FriendListAdapter(Context context, PagedRequest request) {
		super(context, request);
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.hs_itm_people2;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		// The cast assumes the paged request yields InviteItem2 records; any other record type
		// throws ClassCastException here.
		InviteItem2 friend = (InviteItem2) getItemAt(position);
		
		loadImage(holder.imageView, friend.getAvatarUrl(), R.drawable.hs_pic_boyhead);
		
		holder.titleView.setText(friend.getName());
		
		// The icon follows the selection at bind time only, so a toggle shows once the list is
		// notified and rebinds this row.
		if(isSelected(friend)) {
			holder.icon01.setImageResource(R.drawable.hs_ic_list_choice_on);
		} else {
			holder.icon01.setImageResource(R.drawable.hs_ic_list_choice_off);
		}
	}
}
