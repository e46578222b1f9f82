/*
 * On click, sends SlideBaseActivity's toggle-menu message through the page's UI message call.
 */
package com.dorlevo.hshare.page;

import android.view.View;

import com.dorlevo.hshare.ui.SlideBaseActivity;

class OtherOptsClickListener implements View.OnClickListener {

	private final ContentPage page;

	OtherOptsClickListener(ContentPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page
				.sendUiMsg(SlideBaseActivity.toggleMenuMsg);
	}

}
