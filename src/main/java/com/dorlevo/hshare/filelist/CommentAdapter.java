/*
 * Binds each row of a paged comment list: author avatar and name, content, formatted time, and one
 * action button in text04. When the author is the signed-in user, the button deletes the comment
 * through CommentDeleteListener. Otherwise it passes the row position to the ReplyListener set on
 * the adapter. Comments with no author or display name show a placeholder head and name, and the
 * button is hidden.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.CommentRequest;
import com.lanvaza.sdk.disk.Comment;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.UserSession;

public class CommentAdapter extends BaseRecordAdapter {
	/**
	 * ReplyClickListener reads this when the button is tapped, so it may be set or replaced after
	 * rows are bound; null makes reply taps do nothing.
	 */
	ReplyListener replyListener;

	public CommentAdapter( Context context, CommentRequest request ) {
		super( context, request );
	}

	@Override
	protected int getItemLayout( int position ) {
		return R.layout.hs_itm_comment;
	}

	public void setReplyListener( ReplyListener replyListener ) {
		this.replyListener = replyListener;
	}

	@Override
	protected void bindView( ItemViewHolder holder, int position ) {
		Comment item = (Comment) getItemAt( position );
		UserInfo user = item.getAuthor();
		// Clearing the click listener keeps a reused holder from carrying over a delete or reply
		// handler from an earlier binding.
		if ( user == null || StringUtils.isEmpty( user.getDisplayName() ) ) {
			holder.imageView.setImageResource( R.drawable.hs_pic_girlhead );
			holder.text01.setText( this.getString( R.string.unknown_people ) );
			holder.text04.setVisibility( View.GONE );
			holder.text04.setOnClickListener( null );
		} else {
			loadImage( holder.imageView, user.getAvatar(), user.isFemale() ? R.drawable.hs_pic_girlhead : R.drawable.hs_pic_boyhead );
			holder.text04.setVisibility( View.VISIBLE );
			if ( StringUtils.isEmpty( user.getDisplayName() ) ) {
				holder.text01.setText( this.getString( R.string.unknown_people ) );
			} else if ( item.getRunMode().length() > 0 ) {
				holder.text01.setText( String.format( this.getString( R.string.comment_title_format ), user.getDisplayName(), item.getRunMode() ) );
			} else {
				holder.text01.setText( user.getDisplayName() );
			}
			UserInfo myUser = UserSession.getCurrentUser();
			// With no signed-in user, self is false, so every authored comment gets a reply
			// button.
			boolean self = myUser != null ? myUser.getUid().equals( user.getUid() ) : false;
			if ( self ) {
				View.OnClickListener deleteListener = new CommentDeleteListener( this, item );
				holder.text04.setBackgroundResource( R.drawable.hs_bg_button2 );
				holder.text04.setText( R.string.delete );
				holder.text04.setOnClickListener( deleteListener );
			} else {
				View.OnClickListener listener = new ReplyClickListener( this, position );
				holder.text04.setBackgroundResource( R.drawable.hs_bg_button );
				holder.text04.setText( R.string.reply );
				holder.text04.setOnClickListener( listener );
			}
			// setBackgroundResource can replace the padding with the drawable's own, so padding is
			// set again afterwards. It is 13 dp at the sides and a sixth of that at top and
			// bottom: at density 2 that is 26 px and 26/6 = 4 px.
			int padding = StringUtils.dipToPx(this.getContext(), 13);
			holder.text04.setPadding(padding,padding/6,padding,padding/6);
		}
		holder.text02.setText( item.getContent() );
		holder.text03.setText( StringUtils.formatTime( item.getTime() ) );
	}

}
