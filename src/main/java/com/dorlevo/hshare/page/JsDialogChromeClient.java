/*
 * Replaces the WebView's own JavaScript alert and confirm dialogs with native dialogs titled by
 * the page title. The button listeners answer the JsResult. Returning true tells the WebView that
 * the dialog is handled here.
 */
package com.dorlevo.hshare.page;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsDialogChromeClient extends WebChromeClient {

	final WebPage host;

	JsDialogChromeClient(WebPage host) {
		this.host = host;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
		builder.setTitle(view.getTitle());
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result));

		// The dialog cannot be cancelled, so the JsResult is answered only by a button and the
		// script is not left waiting on a dismissed dialog.
		builder.setCancelable(false);
		builder.create();

		builder.show();

		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

		new AlertDialog.Builder(host.getActivity()).setTitle(view.getTitle()).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result)).setCancelable(false).create().show();

		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

}
