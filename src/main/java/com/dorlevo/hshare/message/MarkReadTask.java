/*
 * Background task that marks a notification or private message as read and lowers the matching
 * unread counter on the signed-in user. A comment notification lowers the comment count, any other
 * notification lowers the feed count, and a private message lowers the message count.
 */
package com.dorlevo.hshare.message;

import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.Notification;
import com.lanvaza.sdk.disk.PrivateMessage;
import com.lanvaza.sdk.disk.Readable;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.LoadingTask;

public class MarkReadTask extends LoadingTask {
	final MessagePage page;
	private Readable item;
	
	public MarkReadTask(MessagePage page, Readable item) {
		super(page.getActivity());
		this.page = page;
		this.item = item;
	}

	protected Void markRead(Void... params) {
		item.markRead();
		UserInfo user = UserSession.getCurrentUser();
		if (item instanceof Notification) {
			if (((Notification) item).isComment()) {
				user.decNewCommentCount();
			} else {
				user.decNewFeedCount();
			}
		} else if (item instanceof PrivateMessage) {
			user.decNewPmCount();
		}
		return null;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return markRead((Void[]) params);
	}

	@Override
	protected void onPreExecute() {
		// An item that is already read cancels the task before it runs, so its unread counter is
		// not lowered a second time.
		if (item.isRead())
			this.cancel(true);
		else
			super.onPreExecute();
	}
}
