/*
 * Shows one fixed page of nine users from a SessionUserRequest, or every user when the page number
 * is below 1. getItemAt, getItem and getCount all go through getUserAt's page mapping, so the grid
 * sees only the chosen page.
 */
package com.dorlevo.hshare.friends;

import android.content.Context;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseListAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.SessionUserRequest;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

public class GridPageSource extends BaseListAdapter {
	private int page = 0;

	public GridPageSource(Context context, SessionUserRequest req, int pageNum) {
		super(context, req);
		page = pageNum;
	}
	
	@Override
	protected void bindView(ItemViewHolder holder, int pos) {
		UserInfo user = getUserAt(pos);
		//setup icon
		int defaultIcon = user.isFemale() ? R.drawable.hs_pic_girlhead : R.drawable.hs_pic_boyhead;
		loadImage(holder.imageView, user.getAvatar(), defaultIcon);
		holder.titleView.setText(user.getDisplayName());
		if(isSelected(user)) {
			holder.icon01.setVisibility(View.VISIBLE);
		}
		else {
			holder.icon01.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.hs_itm_daren_recmd;
	}
	
	/**
	 * Page 2, position 4 maps to (2 - 1) * 9 + 4 = 13 in the full list.
	 */
	public UserInfo getUserAt(int index) {
		return page < 1 ? (UserInfo)super.getItemAt(index) : 
			(UserInfo)super.getItemAt((page - 1) * 9 + index);
	}

	@Override
	public Serializable getItemAt(int index) {
		return getUserAt(index);
	}

	@Override
	public int getCount() {
		// A full page gives 9 and the last partial page gives the remainder: with 15 users, page 2
		// tests 18 <= 15, which is false, so 15 % 9 = 6 rows.
		return page < 1 ? super.getCount() : ( page * 9 <= getDataSource().size()) ? 9 :
			getDataSource().size() % 9;
	}

	@Override
	public Object getItem(int index) {
		return getUserAt(index);
	}
	
	
	
}
