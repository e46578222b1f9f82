/*
 * Answers the cancel button of a JavaScript confirm dialog by cancelling the JsResult, so the
 * page's confirm call returns false.
 */
package com.dorlevo.hshare.page;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements android.content.DialogInterface.OnClickListener {

	final JsDialogChromeClient owner;
	private final JsResult jsResult;

	JsConfirmCancelListener(JsDialogChromeClient owner, JsResult result) {
		this.owner = owner;
		this.jsResult = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		jsResult.cancel();
	}
}
