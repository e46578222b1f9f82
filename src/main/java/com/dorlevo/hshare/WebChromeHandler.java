/*
 * Turns a page's JavaScript alert and confirm calls into native AlertDialogs on the
 * WebViewActivity, titled with the page title. Returning true tells the WebView the call is
 * handled here, so the page stays blocked until a button listener confirms or cancels the
 * JsResult.
 */
package com.dorlevo.hshare;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler extends WebChromeClient {
	final WebViewActivity activity;

	WebChromeHandler(WebViewActivity outer) {
		super();
		activity = outer;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(view.getTitle());
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result));
		// Without this, dismissing the alert with Back would leave its JsResult never confirmed.
		builder.setCancelable(false);
		builder.create();
		builder.show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		// Each button settles the JsResult exactly once; Back does not close the dialog.
		new AlertDialog.Builder(activity).setTitle(view.getTitle()).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result)).setCancelable(false).create()
				.show();
		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Defers entirely to WebChromeClient's default handling of custom views.
		super.onShowCustomView(view, callback);
	}
}
