/*
 * Binds each private-message conversation in a paged list to a row of the shared message item
 * layout. bindView casts the record to a UserDetail, fills the avatar and title from its user, and
 * fills the brief and time from the first entry of its feed list. A row for an anonymous user
 * shows the app icon and the system-message title, with no avatar click. Other rows get a
 * ConversationClickListener that opens that user's space page.
 */
package com.dorlevo.hshare.message;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.PrivateMessage;
import com.lanvaza.sdk.disk.UserDetail;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.SdkPage;

public class ConversationAdapter extends BaseRecordAdapter{
	/**
	 * Kept so ConversationClickListener can build pages from this host and swap them in.
	 */
	SdkPage page;
	
	public ConversationAdapter(SdkPage page, PagedRequest request) {
		super(page.getActivity(), request);
		this.page = page;
	}

	@Override
	protected int getItemLayout(int itemType) {
		return R.layout.hs_itm_msg;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		UserDetail conversation = (UserDetail) getItemAt(position);
		
		UserInfo user = conversation.getUser();
		
		// Turned off first so that a recycled row, once bound to a user, does not open that user's
		// space when it now shows a system message; setOnClickListener below turns clicking back
		// on.
		holder.imageView.setClickable(false);
		if (user.isAnonymous()) {
			//系统消息
			holder.imageView.setImageResource(R.drawable.ic_launcher);
			holder.titleView.setText(R.string.system_msg);
		} else {
			//用户
			int res = user.isFemale() ? R.drawable.hs_pic_girlhead : R.drawable.hs_pic_boyhead;
			loadImage(holder.imageView, user.getAvatar(), res);
			holder.imageView.setOnClickListener(new ConversationClickListener(this, user));
			holder.titleView.setText(user.getDisplayName());
		}
		
		PrivateMessage pm = null;
		// Only the first feed entry is used as the preview; an empty feed list leaves pm null and
		// clears the brief and time.
		if (conversation.getFeeds().size() > 0) {
			pm = (PrivateMessage) conversation.getFeeds().get(0);
		}
		
		if(pm != null){
			String time = StringUtils.formatRelativeTime(pm.getTime(), "yy-MM-dd HH:mm");
			holder.briefView.setText(pm.getContent());
			holder.text01.setText(time);
		}else{
			holder.briefView.setText("新消息");
			holder.briefView.setText("");
			holder.text01.setText("");
		}
	}
}
