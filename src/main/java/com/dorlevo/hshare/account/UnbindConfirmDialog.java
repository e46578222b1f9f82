/*
 * Shows an alert asking the user to confirm removing a third-party binding. OK starts
 * UnbindAccountTask, which calls the callback set here when it finishes.
 */
package com.dorlevo.hshare.account;

import android.app.AlertDialog;
import android.content.Context;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.social.ThirdPartyBinding;

public class UnbindConfirmDialog {
	AccountUnboundCallback callback;
	Context context;
	ThirdPartyBinding account;

	public UnbindConfirmDialog(Context context, ThirdPartyBinding account) {
		this.context = context;
		this.account = account;
	}

	/**
	 * The message is a fixed prefix, then a platform name chosen by the binding's runtime type,
	 * then a fixed suffix. A type not listed gets no name in the middle.
	 */
	public void show() {
		UnbindConfirmClickListener listener = new UnbindConfirmClickListener(this);
		String message = "\u786e\u5b9a\u8981\u89e3\u9664";
		if (account instanceof SinaWeiboManager) {
			message += "\u65b0\u6d6a\u5fae\u535a";
		} else if (account instanceof TencentBinding) {
			message += "\u817e\u8baf\u5fae\u535a";
		} else if (account instanceof QqManager) {
			message += "\u817e\u8bafQQ";
		}
		message += "\u7ed1\u5b9a\u5417\uff1f";
		new AlertDialog.Builder(this.context).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener)
				.setTitle(R.string.app_name).setMessage(message).create().show();
	}

	/**
	 * The task reads this field only when it finishes. A null callback just skips the notice.
	 */
	public void setCallback(AccountUnboundCallback callback) {
		this.callback = callback;
	}
}
