/*
 * Removes the dialog's third-party binding in the background and reports the outcome on the main
 * thread.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.ui.LoadingTask;

class UnbindAccountTask extends LoadingTask {
	final UnbindConfirmDialog dialog;

	public UnbindAccountTask(UnbindConfirmDialog dialog) {
		super(dialog.context);
		this.dialog = dialog;
	}

	/**
	 * Exceptions from unbind are returned, not thrown, so null alone means success.
	 */
	protected Exception unbind(Void... params) {
		try {
			this.dialog.account.unbind();
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	/**
	 * Success passes the account to the dialog's callback, if set. An ApiException shows its own
	 * text as a toast; any other failure shows a fixed message.
	 */
	protected void handleResult(Exception error) {
		super.onPostExecute(error);
		if (error == null) {
			if (this.dialog.callback != null) {
				this.dialog.callback.onUnbound(this.dialog.account);
			}
		} else if (error instanceof ApiException) {
			HttpHelper.showToast(error.toString());
		} else {
			HttpHelper.showToast("\u89e3\u9664\u7ed1\u5b9a\u5931\u8d25");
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
