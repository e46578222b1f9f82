/*
 * Lists the private messages of one conversation by reading the detail page's current conversation
 * feed list directly, so appended messages appear after notifyDataSetChanged. Each message gets
 * type 1 when its sender id equals the signed-in user's uid and type 0 otherwise, and each type
 * inflates its own layout. Incoming rows show the partner's avatar, or the app icon for an
 * anonymous partner. Outgoing rows show the current user's avatar.
 */
package com.dorlevo.hshare.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.PrivateMessage;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;

class LetterAdapter extends BaseAdapter {
	final MessageDetailPage page;
	
	LetterAdapter(MessageDetailPage page) {
		this.page = page;
	}

	public PrivateMessage getMessage(int position) {
		return (PrivateMessage) page.conversation.getFeeds().get(position);
	}

	@Override
	public int getCount() {
		return page.conversation.getFeeds().size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	
	@Override
	public int getItemViewType(int position) {
		boolean isMyLetter = getMessage(position).getSenderId().equals(UserSession.getCurrentUser().getUid());
		return isMyLetter ? 1 : 0;
		
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so that ListView hands back a
		// recycled view only within the same layout.
		return 2;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LetterViewHolder holder = null;
		int layout;
		// The layout is chosen only when inflating; a recycled view already has the right layout
		// because ListView recycles views per view type.
		if (view == null) {
			if(getItemViewType(position) == 0){
				layout = R.layout.hs_itm_letter;
			}else{
				layout = R.layout.hs_itm_letter2;
			}
			
			view = View.inflate(page.getActivity(), layout, null);
			holder = new LetterViewHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.item_image);
			holder.brief = (TextView) view.findViewById(R.id.item_brief);
			holder.text = (TextView) view.findViewById(R.id.item_text01);
			view.setTag(holder);
		} else {
			holder = (LetterViewHolder) view.getTag();
		}

		UserInfo user = page.conversation.getUser();
		if(getItemViewType(position) == 0){
			if(user.isAnonymous()){
				holder.image.setImageResource(R.drawable.ic_launcher);
			}else{
				page.setIconImage(holder.image, user.getAvatar(), R.drawable.hs_pic_boyhead);
			}
		}else{
			user = UserSession.getCurrentUser();
			page.setIconImage(holder.image, user.getAvatar(), R.drawable.hs_pic_boyhead);
		}

		PrivateMessage message = getMessage(position);
		holder.brief.setText(message.getContent());
		holder.text.setText(StringUtils.formatTime(message.getTime()));
		return view;
	}
}
