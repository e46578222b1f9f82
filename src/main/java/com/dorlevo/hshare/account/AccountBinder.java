/*
 * Starts binding or unbinding a third-party account, choosing one of three paths from the
 * binding's current state.
 */
package com.dorlevo.hshare.account;

import android.app.Activity;

import com.lanvaza.sdk.social.ThirdPartyBinding;

public class AccountBinder {
	Activity activity;
	ThirdPartyBinding account;

	public AccountBinder(Activity activity, ThirdPartyBinding account) {
		this.activity = activity;
		this.account = account;
	}

	/**
	 * A bound account gets an unbind confirmation. A loaded but unbound one starts the SDK binding
	 * first, and its listener then runs BindFlow. Any other account goes straight to BindFlow.
	 */
	public void bindAccount(BindCallback bindCallback, AccountUnboundCallback unboundCallback) {
		if (account.isBound()) {
			UnbindConfirmDialog dialog = new UnbindConfirmDialog(activity, account);
			dialog.setCallback(unboundCallback);
			dialog.show();
		} else if (account.isLoaded()) {
			account.startBinding(activity, new BindCallbackListener(this, bindCallback));
		} else {
			BindFlow flow = new BindFlow(activity, account);
			flow.setCallback(bindCallback);
			flow.start();
		}
	}
}
