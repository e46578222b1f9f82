/*
 * Serves WebPage as its web view client, showing a progress bar while a page loads and setting the
 * page title when it finishes. A loading flag tells apart navigations the client lets through from
 * link clicks, which go to host.gotoNextPage instead of loading in place.
 */
package com.dorlevo.hshare.page;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.util.StringUtils;

class PageWebViewClient extends WebViewClient {

	final WebPage host;

	PageWebViewClient(WebPage host) {
		this.host = host;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// Before API 11, a page start outside a load for a URL other than host.url counts as a
		// link navigation. Replacing "/?" with "?" first makes a/b/?x=1 and a/b?x=1 count as the
		// same page.
		if (!loading && Build.VERSION.SDK_INT < 11 && !host.url.replace("/?", "?").equalsIgnoreCase(url.replace("/?", "?"))) {
			// Android 3.0以下，通过标志判断是否由Web视图触发的导航，如果是则转向新的网页视图，否则显示当页。
			host.gotoNextPage(url);
			// 停止页面加载，防止继续加载。
			view.stopLoading();
		} else {
			loading = true;
			host.findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

	}

	private boolean loading;

	@Override
	public void onPageFinished(WebView webView, String url) {
		this.loading = false;
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.requestFocus();
		webView.setFocusable(true);
		webView.requestFocusFromTouch();
		webView.setEnabled(true);
		webView.setFocusableInTouchMode(true);

		super.onPageFinished(webView, url);

		try {
			host.findViewById(R.id.progBar).setVisibility(View.GONE);
		} catch (Exception e) {

		}

		// An empty title from the page keeps the previous pageTitle.
		if (!StringUtils.isEmpty(webView.getTitle()))
			host.pageTitle = webView.getTitle();
		host.setPageTitle(host.pageTitle);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		boolean result = true;
		// URLs requested during a load are loaded by the WebView itself (false). Otherwise the URL
		// goes to gotoNextPage, and true keeps the WebView from loading it.
		if (loading) {
			result = false;
		} else
			host.gotoNextPage(url);
		return result;
	}

}
