/*
 * Calls the mobile-unbind API in the background and turns any thrown exception into the result. It
 * then passes that result, null meaning success, to the UnbindDialog's callback if one is set.
 */
package com.dorlevo.hshare.account;

import com.dorlevo.hshare.AccountApi;
import com.lanvaza.sdk.ui.LoadingTask;

class UnbindTask extends LoadingTask {
	final UnbindDialog dialog;

	public UnbindTask(UnbindDialog dialog) {
		super(dialog.context);
		this.dialog = dialog;
	}

	protected Exception unbind(Void... params) {
		try {
			AccountApi.unbindMobile();
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	protected void handleResult(Exception error) {
		super.onPostExecute(error);
		if (this.dialog.callback != null) {
			this.dialog.callback.onResult(error);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return unbind((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Exception) result);
	}
}
