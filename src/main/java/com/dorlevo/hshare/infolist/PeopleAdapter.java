/*
 * Lists users in hs_itm_people rows with name, mood, avatar and a follow button. bindView reads
 * follow state from UserSession each time a row is drawn; the button's click starts a
 * FollowToggleTask, whose success reaches the optional followListener set through setListener.
 */
package com.dorlevo.hshare.infolist;

import android.content.Context;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.UserInfo;

public class PeopleAdapter extends BaseRecordAdapter {

	public PeopleAdapter(Context context, PagedRequest request) {
		super(context, request);
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.hs_itm_people;
	}

	/**
	 * Read by FollowToggleTask after a successful toggle; when null, no one is told.
	 */
	public FollowListener followListener;

	public void setListener(FollowListener listener) {
		this.followListener = listener;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		UserInfo user = (UserInfo) getItemAt(position);
		holder.titleView.setText(user.getDisplayName());
		holder.briefView.setText(user.getMood());

        int defaultRes = user.isFemale() ? R.drawable.hs_pic_girlhead : R.drawable.hs_pic_boyhead;
		this.loadImage(holder.imageView, user.getAvatar(), defaultRes);

		// The button is hidden when nobody is logged in and on the logged-in user's own row; a new
		// click listener is set on each bind because rows are reused for other users.
		if (UserSession.isLoggedIn()
				&& !user.getUid().equals(UserSession.getCurrentUser().getUid())) {

			if (UserSession.isNoted(user.getUid())) {
				holder.text01.setBackgroundResource(R.drawable.hs_kongjian_bg_cancel_attention);
				holder.text01.setText(R.string.unfollow);
			} else {
				holder.text01.setBackgroundResource(R.drawable.hs_kongjian_bg_pay_attention);
				holder.text01.setText(R.string.follow);
			}
			holder.text01.setVisibility(View.VISIBLE);
			holder.text01.setOnClickListener(new FollowClickListener(this, user));
		} else {
			holder.text01.setVisibility(View.GONE);
		}
	}
}
