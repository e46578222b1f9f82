/*
 * Posts a comment or a reply in the background behind a progress dialog, then shows a message and
 * notifies the callback.
 */
package com.dorlevo.hshare.task;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.api.CommentRequest;
import com.lanvaza.sdk.disk.Comment;

public class CommentTask extends ProgressTask {
	private CommentRequest api;
	private Comment target;
	private CommentCallback callback;

	public CommentTask(Context context, CommentRequest api, Comment target) {
		super(context);
		this.api = api;
		this.target = target;
	}

	/**
	 * The first parameter is the text. A non-null target makes this a reply to that comment;
	 * otherwise it is a top-level comment. The returned credit is what getCreditTip shows.
	 */
	protected Exception sendComment(String... params) {
		String content = params[0];
		try {
			if (target != null) {
				credit = api.addReply(content, target.getId());
			} else {
				credit = api.addComment(content);
			}
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	public void setCallback(CommentCallback callback) {
		this.callback = callback;
	}

	/**
	 * The message is the success text plus any credit tip, an ApiException's own text, or a
	 * general failure text. Unlike DingTask, the callback also runs on failure, with false.
	 * Anything thrown here is swallowed.
	 */
	protected void handleResult(Exception error) {
		try {
			super.onPostExecute(error);
			if (error == null) {
				showMessage(getString(R.string.comment) + getString(R.string.success) + getCreditTip());
			} else if (error instanceof ApiException) {
				showMessage(error.toString());
			} else {
				showMessage(getString(R.string.comment) + getString(R.string.failure));
			}
			if (callback != null) {
				callback.onCommentResult(target, error == null);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Only params[0] is used, so execute must be given at least one String.
		return sendComment((String) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Exception) result);
	}
}
