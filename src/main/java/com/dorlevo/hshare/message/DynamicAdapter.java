/*
 * Binds activity notifications (follows, favorites, comments, likes, votes) to rows of the shared
 * message layout. For an unavailable notification, bindView shows a placeholder avatar and a
 * deleted-item message. Otherwise it loads the actor's avatar and name, builds the action sentence
 * with bindAction, and attaches a DynamicClickListener keyed by row position. Every row shows the
 * creation time in the yy-MM-dd relative format.
 */
package com.dorlevo.hshare.message;

import android.text.Html;
import android.text.Spanned;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.Notification;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.SdkPage;

public class DynamicAdapter extends BaseRecordAdapter{
	SdkPage page;
	
	public DynamicAdapter(SdkPage page, PagedRequest request) {
		super(page.getActivity(), request);
		this.page = page;
	}

	/**
	 * Builds an HTML string whose first placeholder is the actor's name. Every branch except the
	 * follow case adds a second placeholder for the item title, so the follow case passes one
	 * argument and the others pass two. If no type matches, only the name is shown, because
	 * String.format ignores the unused title argument.
	 */
	private void bindAction(ItemViewHolder holder, Notification item, UserInfo user){
		String format = "<font color='#45C0CB'>%s</font>";
		if(item.isNote()){
			format += " 关注了您";
		}else if(item.isFavorite()){
			format += " 收藏了 " + "<font color='#45C0CB'>%s</font>" ;
		}else if(item.isComment()){
			format += " 评论了 " + "<font color='#45C0CB'>%s</font>" ;
		}else if(item.isLikens()){
			format += " 喜欢了 " + "<font color='#45C0CB'>%s</font>" ;
		}else if(item.isVote()){
			format += " 对 " + "<font color='#45C0CB'>%s</font>" + " 进行了投票";
		}
		
		Spanned spanned = null;
		if(item.isNote()){
			spanned = Html.fromHtml(String.format(format, user.getDisplayName()));
		}else{
			spanned = Html.fromHtml(String.format(format, user.getDisplayName(), item.getTitle()));
		}
		
		holder.briefView.setText(spanned);
	}
	
	@Override
	protected int getItemLayout(int itemType) {
		return R.layout.hs_itm_msg;
	}

	@Override
	protected void bindView(ItemViewHolder holder, int position) {
		Notification notification = (Notification) getItemAt(position);
		UserInfo user = notification.getUser();
		
		// Reset on each bind so a recycled row that had a click listener does not stay tappable
		// when it now shows a deleted notification.
		holder.imageView.setClickable(false);
		if(notification.isUnavailable()){
			//已删除
			holder.imageView.setImageResource(R.drawable.hs_pic_boyhead);
			holder.titleView.setText(R.string.unknown_people);
			holder.briefView.setText("该动态已被删除");
		}else{
			//用户
			int res = user.isFemale() ? R.drawable.hs_pic_girlhead: R.drawable.hs_pic_boyhead;
			loadImage(holder.imageView, user.getAvatar(), res);
			holder.titleView.setText(user.getDisplayName());
			//动作
			bindAction(holder, notification, user);
			//打开用户空间
			holder.imageView.setOnClickListener(new DynamicClickListener(this, position));
		}
		
		//时间
		String time = StringUtils.formatRelativeTime(notification.getCreateTime(), "yy-MM-dd");
		holder.text01.setText(time);
	}

	
}
