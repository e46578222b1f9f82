/*
 * Shows a web address in an embedded WebView, with a refresh button that reloads it. init appends
 * the common request parameters to the address unless they are already there. onActivityCreated
 * then sets the title, finds the WebView and loads the page, by GET or, when setPostParams
 * supplied a body, by POST. gotoNextPage swaps in a new WebPage for another address with the same
 * title, and onDestroy tears the WebView down.
 */
package com.dorlevo.hshare.page;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.util.StringUtils;

import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;

public class WebPage extends ContentPage {
	public static final String TAG = WebPage.class.getName();

	/**
	 * Address after init, with the common parameters included; when empty, nothing is loaded.
	 */
	String url;
	protected WebView webView;
	protected String pageTitle;
	private View.OnClickListener refreshListener = new RefreshClickListener(this);
	private String postData;

	public WebPage init(FragmentMessageHandler pageHost, String url, String title){
		super.init(pageHost);
		
		this.url = url;
		if(!StringUtils.isEmpty(this.url)){
			
			// The containment check stops the parameters from being appended twice; for example /p
			// becomes /p?params, and /p?a=1 becomes /p?a=1&params.
			if(!this.url.contains(HttpHelper.buildCommonParams())){
				if(this.url.contains("?")){
					this.url += "&" + HttpHelper.buildCommonParams();
				}else{
					this.url += "?" + HttpHelper.buildCommonParams();
				}
			}
		}
		
		this.pageTitle = title;
		
		return this;
	}
	
	/**
	 * Applies the WebView settings and clients and then loads url; it runs when the page starts
	 * and on each refresh click, and needs webView to be set already.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	void loadWebPage() {
		if(!StringUtils.isEmpty(url)){
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			
			

			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setAllowFileAccess(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setLoadWithOverviewMode(true);

			webView.setInitialScale(0);
			webView.setWebViewClient(new PageWebViewClient(this));
	
			
		

			webView.setWebChromeClient(new JsDialogChromeClient(this));
			
			webView.setDownloadListener(new PageDownloadListener(this));
			
			
			try {
				// The address is URL-decoded as UTF-8 before loading; a decoding or loading
				// failure is only printed.
				String url = URLDecoder.decode(this.url, "utf-8");
				Log.v(TAG, url);
				// POST is used only when setPostParams supplied a non-empty body.
				if(StringUtils.isEmpty(postData)){
					webView.loadUrl(url);
				}else{
					byte[] postBody = EncodingUtils.getBytes(postData, "base64" );
					webView.postUrl(url, postBody);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}
	
	public void gotoNextPage(String url){
		// The new page has this page as its host and keeps the current title.
		replaceRootPage(new WebPage().init(this, url, pageTitle));
	}

 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageTitle(pageTitle);
		
		// Must be found before loadWebPage, which uses it directly.
		webView = (WebView) findViewById(R.id.webView);
		this.loadWebPage();
		
		View refreshButton = findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(refreshListener);
		

	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.gc_pg_webview, container, false);
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Covers a page destroyed before its view was created; the field is cleared after destroy.
		if (webView != null) {
			webView.onPause();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

	}
	
	

	/**
	 * Takes effect on the next load, so for the first load call it before the page view is
	 * created.
	 */
	public void setPostParams(String postparams) {
		this.postData = postparams;
		
	}
	

}
