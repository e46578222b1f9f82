/*
 * Removes one comment through the adapter's repository in the background, then shows a success or
 * failure toast built from two strings and refreshes the list. doInBackground and onPostExecute
 * only forward to typed helpers.
 */
package com.dorlevo.hshare.filelist;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ui.LoadingTask;

class DeleteCommentTask extends LoadingTask {
	final CommentDeleteListener owner;

	DeleteCommentTask( CommentDeleteListener owner, Context context ) {
		super( context );
		this.owner = owner;
	}

	protected Boolean deleteComment( Void... params ) {
		Boolean ret;
		try {
			// Any exception during removal is reported as a failed delete and does not escape the
			// task.
			ret = owner.adapter.getRepository().remove( owner.comment );
		} catch ( Exception e ) {
			ret = false;
		}
		return ret;
	}

	@Override
	protected Object doInBackground( Object... params ) {
		return deleteComment();
	}

	protected void showDeleteResult( Boolean deleted ) {
		// The base post-execute step runs before the toast and the list refresh.
		super.onPostExecute( deleted );
		if ( deleted ) {
			this.showToast( this.getString( R.string.delete ) + this.getString( R.string.success ) );
		} else {
			this.showToast( this.getString( R.string.delete ) + this.getString( R.string.failure ) );
		}
		owner.adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPostExecute( Object result ) {
		this.showDeleteResult( (Boolean) result );
	}
}
