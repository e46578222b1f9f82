/*
 * Receives the QQ login result for QqManager, storing the token expiry and notifying, then
 * clearing, the pending binding listener; errors show a toast and are logged.
 */
package com.lanvaza.sdk.social;

import android.util.Log;

import com.lanvaza.sdk.HttpHelper;

import org.json.JSONObject;

class QqLoginListener implements com.tencent.tauth.c {
	final QqManager owner;

	QqLoginListener(QqManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(JSONObject values) {
		// Expiry in epoch seconds; a missing expires_in adds 0.
		owner.expiration = System.currentTimeMillis()/1000 + values.optLong("expires_in");
		if (owner.listener != null) {
			owner.listener.onBindingChanged(owner);
			owner.listener = null;
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(com.tencent.tauth.f e) {
		HttpHelper.showToast("QQ登陆授权错误");
		Log.e(QqManager.TAG, "QQ登陆错误："+e.a+e.c);
	}
	
}
