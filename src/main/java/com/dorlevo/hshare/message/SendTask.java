/*
 * Calls PrivateMessage.sendMessage off the UI thread with the owner's fields and returns the
 * resulting exception, or null on success. onPostExecute runs the superclass's post-execute step,
 * then passes the exception and the sent fields to the owner's listener if one is set.
 */
package com.dorlevo.hshare.message;

import com.lanvaza.sdk.disk.PrivateMessage;
import com.lanvaza.sdk.ui.LoadingTask;

class SendTask extends LoadingTask {
	final SendMessageTask owner;
	
	SendTask(SendMessageTask owner) {
		super(owner.context);
		this.owner = owner;
	}

	protected Exception sendMessage(Void... params) {
		return PrivateMessage.sendMessage(
				owner.content, owner.userId, owner.extra);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendMessage((Void[]) params);
	}
	
	protected void onResult(Exception e) {
		super.onPostExecute(e);
		if (owner.listener != null)
			owner.listener.onSent(e, owner.content, owner.userId, owner.extra);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Exception) result);
	}
}
