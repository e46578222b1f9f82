/*
 * Cancels the given JsResult when the confirm dialog's negative button is clicked, so the page's
 * confirm call returns false.
 */
package com.dorlevo.hshare;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private final JsResult result;
	final WebChromeHandler owner;

	JsConfirmCancelListener(WebChromeHandler outer, JsResult result) {
		owner = outer;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
