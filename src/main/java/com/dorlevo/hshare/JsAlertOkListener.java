/*
 * Confirms the given JsResult when the alert dialog's button is clicked, so the page's alert call
 * returns; owner is stored but not used.
 */
package com.dorlevo.hshare;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
	private final JsResult result;
	final WebChromeHandler owner;

	JsAlertOkListener(WebChromeHandler owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
