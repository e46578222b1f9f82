/*
 * Handles Weibo authorization callbacks for SinaWeiboManager: success sets the uid and the
 * client's access token, then notifies the binding listener without clearing it; errors show
 * toasts.
 */
package com.lanvaza.sdk.social;

import android.os.Bundle;

import com.c.a.r;
import com.c.a.w;
import com.c.a.x;

class SinaAuthListener implements w{
	final SinaWeiboManager owner;
	
	SinaAuthListener(SinaWeiboManager owner) {
		this.owner = owner;
	}

	@Override
	public void a(Bundle values) {
		owner.uid = values.getString("uid");
		com.c.a.a accessToken = new com.c.a.a(values.getString("access_token"), r.d());
		accessToken.a(values.getString("expires_in"));
		owner.authClient.a(accessToken);
		if (owner.listener != null)
			owner.listener.onBindingChanged(owner);
	}

	@Override
	public void a(com.c.a.b e) {
		owner.showMessage("Sina weibo anth error："+e.getMessage());
	}

	@Override
	public void a() {
	}

	@Override
	public void a(x e) {
		owner.showMessage("Sina weibo auth exception: "+e.getMessage());
	}

}
