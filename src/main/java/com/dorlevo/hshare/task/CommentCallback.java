/*
 * Told the comment that was replied to (null for a top-level comment) and whether posting
 * succeeded.
 */
package com.dorlevo.hshare.task;

import com.lanvaza.sdk.disk.Comment;

public interface CommentCallback {
	void onCommentResult(Comment target, boolean result);
}
