/*
 * Binding listener used when Sina Weibo is not yet authorized. Once the binding changes, it starts
 * a SinaPostTask for the owning page, so the post goes on after login.
 */
package com.dorlevo.hshare.share;

import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.ThirdPartyBinding;

class SinaAuthCallback implements BindingListener {
	private final SinaShareFragment owner;

	SinaAuthCallback(SinaShareFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBindingChanged(ThirdPartyBinding service) {
		SinaPostTask task = new SinaPostTask(owner);
		task.execute(new String[0]);
	}
}
