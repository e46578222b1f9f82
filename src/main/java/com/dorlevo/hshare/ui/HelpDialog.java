package com.dorlevo.hshare.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanvaza.sdk.api.PictureListRequest;

/**
 * Full-screen pager over the popup pictures; swiping onto the blank page after the last one
 * closes it.
 */
class HelpDialog extends Dialog implements ViewPager.OnPageChangeListener {

	final PictureListRequest guideInfo;

	HelpDialog(Context context, PictureListRequest guideInfo) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.guideInfo = guideInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(getContext());
		pager.setAdapter(new AdBannerAdapter(this));
		pager.setOnPageChangeListener(this);
		setContentView(pager);
	}

	@Override
	public void onPageSelected(int position) {
		if (position == guideInfo.size()) {
			dismiss();
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
