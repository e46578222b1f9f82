/*
 * Ties page loading to the WebViewActivity: onPageStarted shows the progBar view, and
 * onPageFinished hides it, makes the WebView visible and focusable, and updates the activity's
 * title.
 */
package com.dorlevo.hshare;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvaza.sdk.util.StringUtils;

class WebPageClient extends WebViewClient {
	final WebViewActivity activity;

	WebPageClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {// 页面加载完后
		view.setVisibility(View.VISIBLE);
		view.setVerticalScrollBarEnabled(false);
		view.setHorizontalScrollBarEnabled(false);
		view.requestFocus();
		view.setFocusable(true);
		view.requestFocusFromTouch();
		view.setEnabled(true);
		view.setFocusableInTouchMode(true);
		super.onPageFinished(view, url);
		try{
			// Any exception here is ignored so the title update below still runs.
			activity.findViewById(R.id.progBar).setVisibility(View.GONE);
		}catch(Exception e){}
		// An empty page title keeps the previous activity.title, which is still shown.
		if (!StringUtils.isEmpty(view.getTitle()))
			activity.title = view.getTitle();
		activity.showTitle(activity.title);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		activity.findViewById(R.id.progBar).setVisibility(View.VISIBLE);

		super.onPageStarted(view, url, favicon);
	};
};
