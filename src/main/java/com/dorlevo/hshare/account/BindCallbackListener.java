/*
 * Connects the SDK binding listener to BindFlow: when the binding changes, it starts a new
 * BindFlow with the binder's activity and account and the caller's callback.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.ThirdPartyBinding;

class BindCallbackListener implements BindingListener {
	final AccountBinder binder;
	private final BindCallback callback;

	BindCallbackListener(AccountBinder binder, BindCallback callback) {
		this.binder = binder;
		this.callback = callback;
	}

	@Override
	public void onBindingChanged(ThirdPartyBinding binding) {
		BindFlow flow = new BindFlow(binder.activity, binder.account);
		flow.setCallback(callback);
		flow.start();
	}
}
