/*
 * Runs on a BindFlow's account in the background. It loads the binding info when needed, binds
 * when the account is not yet bound and fetches the profile, then reports success to the flow's
 * callback or shows an error toast.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.ui.LoadingTask;

class BindTask extends LoadingTask<Void, Void, Exception> {
	final BindFlow owner;

	public BindTask(BindFlow host) {
		super(host.context);
		owner = host;
	}

	@Override
	protected Exception doInBackground(Void... params) {
		try {
			// Binding info is loaded first so that isBound reflects the stored state. An account
			// that is already bound skips both bind and fetchProfile.
			if (!owner.account.isLoaded()) {
				owner.account.loadBindingInfo();
			}
			if (!owner.account.isBound()) {
				owner.account.bind();
				owner.account.fetchProfile();
			}
		} catch (Exception e) {
			// The error is returned instead of thrown so that onPostExecute can choose the toast.
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception error) {
		super.onPostExecute(error);
		if (error == null) {
			if (owner.callback != null) {
				owner.callback.onBound(owner.account);
			}
		} else {
			if (error instanceof ApiException) {
				HttpHelper.showToast(error.toString());
			} else {
				HttpHelper.showToast("绑定失败");
			}
		}
	}

}
