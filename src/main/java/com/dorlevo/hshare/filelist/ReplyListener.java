/*
 * Callback that receives the list position of the comment the user chose to reply to.
 */
package com.dorlevo.hshare.filelist;

public interface ReplyListener {
	void onReply( int position );
}
