/*
 * Fills rows of a paged list with each record's picture, title, author and date, plus a vote count
 * when an event is attached. VoteClickListener handles votes and UserDetailClickListener opens the
 * author's space; both read this adapter's event and page fields.
 */
package com.dorlevo.hshare.huodong;

import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.SdkPage;

public class HuodongUserAdapter extends BaseRecordAdapter {
	/**
	 * Set through setHuodong. While it is null the vote counter is hidden and no VoteClickListener
	 * is attached, since that listener reads this field.
	 */
	protected Event huodong;
	protected SdkPage page;

	public HuodongUserAdapter(SdkPage page, PagedRequest request) {
		super(page.getActivity(), request);
		this.page = page;
	}

	@Override
	protected int getItemLayout(int position) {
		return R.layout.hs_itm_huod_info;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		Info record = (Info) getItemAt(position);

		// The default avatar, changed to the female one only when the record has a user who is
		// female.
		int iconId = R.drawable.hs_pic_boyhead;
		loadImage(holder.imageView, record.getBigPicUrl(), R.drawable.hs_homepage_pic_to);
		holder.titleView.setText(record.getTitle());
		if (huodong == null) {
			holder.text01.setVisibility(View.GONE);
		} else {
			holder.text01.setVisibility(View.VISIBLE);
			holder.text01.setOnClickListener(new VoteClickListener(this, record));
			// Shows the view count, which VoteClickListener raises by one after each successful
			// vote.
			holder.text01.setText(String.valueOf(record.getViewCount()));
		}
		// With no user, the row shows the default avatar and the unknown label, and no author
		// click listener is attached here.
		if (record.getUser() == null) {
			holder.icon01.setImageResource(R.drawable.hs_pic_boyhead);
			holder.text02.setText(R.string.unknown_people);
		} else {
			UserInfo userInfo = record.getUser();
			holder.text02.setText(userInfo.getDisplayName());
			if (userInfo.isFemale()) {
				iconId = R.drawable.hs_pic_girlhead;
			}
			loadImage(holder.icon01, userInfo.getAvatar(), iconId);
			// The listener keeps the position, not the record, and looks the record up again on
			// click.
			holder.layout01.setOnClickListener(new UserDetailClickListener(this, position));
		}
		holder.text03.setText(record.getDateText());
	}

	public void setHuodong(Event huodong) {
		this.huodong = huodong;
	}
}
