/*
 * Holds the context, account and callback for one bind; start passes this object to a new
 * BindTask, which receives whatever these fields hold.
 */
package com.dorlevo.hshare.account;

import android.content.Context;

import com.lanvaza.sdk.social.ThirdPartyBinding;

public class BindFlow {
	ThirdPartyBinding account;
	BindCallback callback;
	Context context;

	public BindFlow(Context context, ThirdPartyBinding account) {
		this.context = context;
		this.account = account;
	}

	public void start() {
		new BindTask(this).execute(new Void[0]);
	}

	public void setCallback(BindCallback callback) {
		this.callback = callback;
	}
}
