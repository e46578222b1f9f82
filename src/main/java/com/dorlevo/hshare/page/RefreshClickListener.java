/*
 * On click, reloads the web page, reapplying its settings and loading its address again.
 */
package com.dorlevo.hshare.page;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final WebPage page;

	RefreshClickListener(WebPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		this.page.loadWebPage();
	}

}
