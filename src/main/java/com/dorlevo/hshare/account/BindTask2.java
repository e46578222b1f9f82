/*
 * Runs the phone binding call off the UI thread and reports the outcome on its owner fragment.
 * doInBackground passes the [mobile, code] pair to bindAccount, which returns any thrown exception
 * instead of throwing it. onPostExecute casts that result back and hands it to onBindResult, where
 * null means success.
 */
package com.dorlevo.hshare.account;

import com.dorlevo.hshare.AccountApi;
import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.ui.LoadingTask;

class BindTask2 extends LoadingTask {
	final MobileBindFragment owner;

	public BindTask2(MobileBindFragment owner) {
		super(owner.getActivity());
		this.owner = owner;
	}

	protected Exception bindAccount(String... params) {
		try {
			AccountApi.bindMobile(params[0], params[1]);
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	protected void onBindResult(Exception error) {
		// Calls the base onPostExecute directly, because this class's own onPostExecute routes
		// here and calling it would recurse.
		super.onPostExecute(error);
		if (error == null) {
			owner.countdown.cancelCountdown();
			this.showToast(this.getString(R.string.bind)
					+ this.getString(R.string.success));
			owner.closePage();
		} else {
			// An ApiException's own text is shown as is; any other failure gets a generic
			// bind-failed message.
			if (error instanceof ApiException) {
				showToast(error.toString());
			} else {
				this.showToast(this.getString(R.string.bind)
						+ this.getString(R.string.failure));
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return bindAccount((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBindResult((Exception) result);
	}

}
