/*
 * Shows a simple pager over a list of image path strings, opened at a given position and reusing
 * the batch viewer layout. The share button, tips and brief labels are hidden, and the title shows
 * only the "n/total" counter. setup must run before the view is created, since onActivityCreated
 * builds the pager from items and position.
 */
package com.dorlevo.hshare.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.widget.GCViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.List;

public class SimpleImageDialog extends ContentPage implements OnPageChangeListener {

	List items;
	private int position;
	private SimpleImagePagerAdapter adapter;

	public SimpleImageDialog setup(FragmentMessageHandler messageHandler, List images, int position) {
		super.init(messageHandler);
		this.items = images;
		this.position = position;
		return this;
	}

	@Override
	public void onPageSelected(int index) {
		// Indices past the end are ignored; with 5 paths, index 0 shows "1/5".
		if (index < items.size()) {
			position = index;
			((TextView) this.findViewById(R.id.lblTitle)).setText((index + 1) + "/" + items.size());
			((TextView) this.findViewById(R.id.lblTips)).setVisibility(View.GONE);
			((TextView) this.findViewById(R.id.lblBrief)).setVisibility(View.GONE);
		}

	}

	@Override
	public void onPageScrolled(int index, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		this.findViewById(R.id.btnShare).setVisibility(View.GONE);
		GCViewPager pager = (GCViewPager) this.findViewById(R.id.viewPager);
		pager.setOnPageChangeListener(this);
		if (adapter == null)
			adapter = new SimpleImagePagerAdapter(this);
		pager.setAdapter(adapter);

		// onPageSelected is called directly so the counter is filled even when the pager reports
		// no change for the opening position.
		pager.setCurrentItem(position, false);
		onPageSelected(position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_dlg_batch_image_viewer, container, false);
	}

}
