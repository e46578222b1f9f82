/*
 * Opens an app's download URL with an ACTION_VIEW intent, started from the list adapter's context.
 */
package com.dorlevo.hshare.market;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ApkOpenListener implements View.OnClickListener{

	private ApkInfo apk;
	final ApkListAdapter adapter;
	public ApkOpenListener(ApkListAdapter adapter, ApkInfo info) {
		this.adapter = adapter;
		apk = info;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(apk.getDownloadUrl());  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		adapter.getContext().startActivity(it);  
	}

}
