package com.dorlevo.hshare.page;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download that the web page starts to the app that views its URL.
 */
class PageDownloadListener implements DownloadListener {

	final WebPage host;

	PageDownloadListener(WebPage host) {
		this.host = host;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
