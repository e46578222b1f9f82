/*
 * Opens an image dialog over all of the app's screenshots, starting at the tapped one, as the new
 * root page.
 */
package com.dorlevo.hshare.market;

import android.view.View;
import android.widget.AdapterView;

import com.dorlevo.hshare.page.SimpleImageDialog;

class ApkImageClickListener implements AdapterView.OnItemClickListener{
	final ApkDetailPage page;
	ApkImageClickListener(ApkDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SimpleImageDialog dlg = new SimpleImageDialog().setup(page, page.apkInfo.getImageUrls(), position);
		page.replaceRootPage(dlg);
	}

}
