/*
 * Passes a reply tap to the comment adapter's current ReplyListener with the row position captured
 * at bind time, and does nothing if none is set.
 */
package com.dorlevo.hshare.filelist;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
	final CommentAdapter adapter;
	private int position;

	public ReplyClickListener( CommentAdapter adapter, int position ) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick( View v ) {
		if ( adapter.replyListener != null ) {
			adapter.replyListener.onReply( this.position );
		}
	}
}
