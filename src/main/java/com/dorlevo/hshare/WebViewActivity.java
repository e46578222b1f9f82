package com.dorlevo.hshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the web page of the "url" extra, posting the "postparams" extra to it when present.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {

	String title;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_pg_webview);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageClient(this));
		webView.setWebChromeClient(new WebChromeHandler(this));
		findViewById(R.id.btnReturn).setVisibility(View.VISIBLE);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		findViewById(R.id.btnRefresh).setOnClickListener(this);
		findViewById(R.id.otherPageOpts).setVisibility(View.GONE);
		String url = getIntent().getStringExtra("url");
		String postParams = getIntent().getStringExtra("postparams");
		if (postParams != null) {
			webView.postUrl(url, postParams.getBytes());
		} else {
			webView.loadUrl(url);
		}
	}

	void showTitle(String title) {
		((TextView) findViewById(R.id.lblPageTitle)).setText(title);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRefresh) {
			webView.reload();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}
