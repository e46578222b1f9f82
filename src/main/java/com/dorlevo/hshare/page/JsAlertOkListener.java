/*
 * Answers a page's JavaScript alert when its OK button is pressed, confirming the JsResult so the
 * page's script continues.
 */
package com.dorlevo.hshare.page;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements android.content.DialogInterface.OnClickListener {

	final JsDialogChromeClient owner;
	private final JsResult jsResult;

	JsAlertOkListener(JsDialogChromeClient owner, JsResult result) {
		this.owner = owner;
		this.jsResult = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();
	}
}
