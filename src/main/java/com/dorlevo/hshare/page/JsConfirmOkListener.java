/*
 * Answers the OK button of a JavaScript confirm dialog by confirming the JsResult, so the page's
 * confirm call returns true.
 */
package com.dorlevo.hshare.page;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements android.content.DialogInterface.OnClickListener {

	final JsDialogChromeClient owner;
	private final JsResult jsResult;

	JsConfirmOkListener(JsDialogChromeClient owner, JsResult result) {
		this.owner = owner;
		this.jsResult = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();
	}
}
