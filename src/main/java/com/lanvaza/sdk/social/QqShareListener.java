package com.lanvaza.sdk.social;

import com.lanvaza.sdk.HttpHelper;

import org.json.JSONObject;

/**
 * Forwards a successful QQ share to the most recent shareCompleteListener and shows a toast on error.
 */
class QqShareListener implements com.tencent.tauth.c {
	final QqManager owner;

	QqShareListener(QqManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(JSONObject result) {
		// The listener is kept after firing, so the next share overwrites it.
		if (owner.shareCompleteListener != null) {
		    owner.shareCompleteListener.onShareComplete();
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(com.tencent.tauth.f e) {
		HttpHelper.showToast("分享失败");
	}
	
}
