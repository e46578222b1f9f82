/*
 * Shows a full-screen pager over a fixed List of image files, opened at a given position; unlike
 * BatchImageDialog it never loads more pages. setup must run before the view is created, since
 * onActivityCreated builds the pager from items and position. Page changes refresh the title, the
 * "n/total" counter and the brief. The share button shares data when one was given, otherwise the
 * file on the current page.
 */
package com.dorlevo.hshare.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.share.ShareMenuClickHandler;
import com.dorlevo.hshare.share.ShareMenuWithCallback;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.widget.GCViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import java.util.List;

public class BatchImageListDialog extends ContentPage implements View.OnClickListener, OnPageChangeListener{

	/**
	 * Kept package-visible because BatchImageListPagerAdapter reads it directly; each element is
	 * cast to FileItem.
	 */
	List items;
	private int position;
	private BatchImageListPagerAdapter adapter;
	private FileItem currentItem;
	private Info data;

	public BatchImageListDialog setup(FragmentMessageHandler messageHandler, Info data, List images, int position) {
		super.init(messageHandler);
		this.data = data;
		this.items = images;
		this.position = position;
		return this;
	}

	@Override
	public void onPageSelected(int index) {
		// Indices past the end of items are ignored; with 4 items, index 2 shows "3/4".
		if(index < items.size()){
			position = index;
			FileItem item = (FileItem) items.get(index);
			((TextView) this.findViewById(R.id.lblTitle)).setText(item.getTitle());
			((TextView) this.findViewById(R.id.lblTips)).setText((index + 1) + "/" + items.size());
			((TextView) this.findViewById(R.id.lblBrief)).setText(item.getBrief());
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
		this.findViewById(R.id.btnShare).setOnClickListener(this);
		
		GCViewPager pager = (GCViewPager) this.findViewById(R.id.viewPager);
		pager.setOnPageChangeListener(this);
		if(adapter == null) 
			adapter = new BatchImageListPagerAdapter(this);
		pager.setAdapter(adapter);
	
		// onPageSelected is called directly so the labels are filled even when the pager reports
		// no change for the opening position.
		pager.setCurrentItem(position, false);
		onPageSelected(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
			case R.id.btnShare:
				// Sharing prefers the info object; only without one does it fall back to the file
				// on the shown page.
				if(data != null){
					ShareMenuWithCallback shareMenuWithCallback = new ShareMenuWithCallback(this, this.getActivity(), data);
					shareMenuWithCallback.showMenu();
				}
				else 
				{
					FileItem netFile = currentItem = (FileItem) items.get(this.position);
	
					ShareMenuClickHandler shareMenuClickHandler = new ShareMenuClickHandler(this, this.getActivity(), netFile);
					shareMenuClickHandler.showMenu();
				}
				break;
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_dlg_batch_image_viewer, container, false);
	}
}
