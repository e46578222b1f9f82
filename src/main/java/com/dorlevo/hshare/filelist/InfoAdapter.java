/*
 * Binds each row of a paged info list: author, date, optional picture with an attachment tap,
 * summary, and the like, forward and favorite counts. Each bind makes a new InfoActionListener and
 * gives it the row's item. That one listener is attached to the avatar, both count labels and the
 * four action views. The hosting page is kept so the listeners can navigate and check login.
 */
package com.dorlevo.hshare.filelist;

import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.page.ItemViewHolder;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.util.StringUtils;

public class InfoAdapter extends BaseRecordAdapter {
	/**
	 * AttachmentClickListener and InfoActionListener read this to open pages and to check login.
	 */
	ContentPage fragment;

	public InfoAdapter( ContentPage fragment, PagedRequest request ) {
		super( fragment.getActivity(), request );
		this.fragment = fragment;
	}

	@Override
	protected int getItemLayout( int position ) {
		return R.layout.hs_itm_info;
	}

	@Override
	protected void bindView( ItemViewHolder holder, int position ) {
		Info item = (Info) getItemAt( position );
		InfoActionListener listener = new InfoActionListener( this );
		listener.info = item;
		UserInfo author = item.getUser();
		// With no usable author the avatar is made unclickable and gets no listener, and the title
		// shows the unknown-person string.
		if ( author == null || StringUtils.isEmpty( author.getDisplayName() ) ) {
			holder.icon01.setImageResource( R.drawable.hs_pic_boyhead );
			holder.titleView.setText( R.string.unknown_people );
			holder.icon01.setClickable( false );
		} else {
			// Female authors get the girl head placeholder and others the boy head, as in
			// CommentAdapter.
			loadImage( holder.icon01, author.getAvatar(), author.isFemale() ? R.drawable.hs_pic_girlhead : R.drawable.hs_pic_boyhead );
			holder.titleView.setText( author.getDisplayName() );
			holder.icon01.setOnClickListener( listener );
		}
		holder.text01.setText( StringUtils.formatDate( item.getStartTime(), "yy-MM-dd" ) );

		String imageUrl = item.getMiddlePicUrl();
		// An empty middle picture URL hides the whole picture block, including the attachment tap
		// and the media badge.
		if ( StringUtils.isEmpty( imageUrl ) ) {
			holder.layout01.setVisibility( View.GONE );
		} else {
			holder.layout01.setVisibility( View.VISIBLE );
			loadImage( holder.imageView, item.getMiddlePicUrl(), R.drawable.hs_homepage_pic_to );

			// The media badge is hidden first and shown again only when the first attachment is a
			// gif, video or audio.
			holder.icon02.setVisibility( View.GONE );
			if ( item.getFiles().size() > 0 ) {
				// Position 0 is passed, so an item with several attachments opens the batch dialog
				// at the first one.
				View.OnClickListener attachmentListener = new AttachmentClickListener( this, item, 0 );
				holder.imageView.setOnClickListener( attachmentListener );
				// Assumes the first entry of getFiles is a FileItem.
				FileItem firstItem = (FileItem) item.getFiles().get( 0 );
				if ( firstItem.isGif() || firstItem.isVideo() || firstItem.isAudio() ) {
					holder.icon02.setVisibility( View.VISIBLE );
				}
			} else {
				holder.imageView.setClickable( false );
			}
		}
		holder.briefView.setText( item.getSummary() );
		// Counts become text by string concatenation; for example, 12 likes shows "12".
		holder.text02.setText( "" + item.getLikeCount() );
		holder.text02.setOnClickListener( listener );

		holder.text03.setText( "" + item.getForwardCount() );
		holder.text03.setOnClickListener( listener );

		// The favorite count is only displayed; unlike the other two counts it gets no click
		// listener.
		holder.text04.setText( "" + item.getFavoriteCount() );

		holder.view02.setOnClickListener( listener );
		holder.view03.setOnClickListener( listener );
		holder.view04.setOnClickListener( listener );
		holder.view05.setOnClickListener( listener );
	}

}
