/*
 * Sends a private message in the background, taking message, recipient and remark from the owning
 * SendLetterTask. On the main thread it passes whatever sendMessage returns to the owner's
 * callback, if one is set.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.disk.PrivateMessage;
import com.lanvaza.sdk.ui.LoadingTask;

class RequestTask extends LoadingTask {
	final SendLetterTask owner;

	public RequestTask(SendLetterTask owner) {
		super(owner.context);
		this.owner = owner;
	}

	protected Exception request(Void... params) {
		return PrivateMessage.sendMessage(this.owner.message, this.owner.userId, this.owner.remark);
	}

	protected void handleResult(Exception error) {
		super.onPostExecute(error);
		if (this.owner.callback != null) {
			this.owner.callback.onResult(error);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Exception) result);
	}
}
