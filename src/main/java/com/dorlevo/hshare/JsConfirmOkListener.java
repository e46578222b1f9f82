/*
 * Confirms the given JsResult when the confirm dialog's positive button is clicked, so the page's
 * confirm call returns true.
 */
package com.dorlevo.hshare;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
	private final JsResult result;
	final WebChromeHandler owner;

	JsConfirmOkListener(WebChromeHandler owner, JsResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.confirm();
	}
}
