/*
 * Asks the user to confirm deleting one comment and starts DeleteCommentTask when the positive
 * button is chosen. The same object serves as the row's click handler and as the dialog's button
 * handler.
 */
package com.dorlevo.hshare.filelist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.disk.Comment;

public class CommentDeleteListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final CommentAdapter adapter;
	Comment comment;

	public CommentDeleteListener( CommentAdapter adapter, Comment comment ) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onClick( View v ) {
		new AlertDialog.Builder( adapter.getContext() )
				.setTitle( "删除评论" ).setMessage( "确认删除该评论吗？" )
				.setPositiveButton( R.string.ok, this )
				.setNegativeButton( R.string.cancel, this ).show();
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// Cancel also arrives here; only BUTTON_POSITIVE starts the delete.
		if ( which == DialogInterface.BUTTON_POSITIVE ) {
			DeleteCommentTask task = new DeleteCommentTask( this, adapter.getContext() );
			task.execute();
		}
	}
	

}
