package com.dorlevo.hshare.page;

import android.view.View;

import com.dorlevo.hshare.ui.SlideBaseActivity;

class OtherOptsClickListener implements View.OnClickListener {

	private final ContentPage openWebPage;

	OtherOptsClickListener(ContentPage openWebPage) {
		this.openWebPage = openWebPage;
	}

	@Override
	public void onClick(View v) {
		openWebPage
				.sendUiMsg(SlideBaseActivity.toggleMenuMsg);
	}

}
