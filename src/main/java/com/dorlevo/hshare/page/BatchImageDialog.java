/*
 * Shows a full-screen pager over a paged request of image files, opened at a given position. setup
 * must run before the view is created, because onActivityCreated builds the pager from images and
 * position. Each page change refreshes the title, counter and brief; on the last loaded page it
 * starts LoadFlagTask, which fetches the next page and calls onPageSelected again. The share
 * button shares data when one was given, otherwise the image on the current page.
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
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.widget.GCViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * 
 * 批量图片查看。
 * 
 */
public class BatchImageDialog extends ContentPage
		implements View.OnClickListener, OnPageChangeListener {

	private FileItem currentItem;
	/**
	 * Kept package-visible because BatchImagePagerAdapter and LoadFlagTask read it directly.
	 */
	PagedRequest images;
	private Info data;
	/**
	 * Index of the page on screen; onPageSelected updates it, and the share button and
	 * LoadFlagTask read it.
	 */
	int position;
	BatchImagePagerAdapter adapter;

	public BatchImageDialog setup(FragmentMessageHandler messageHandler, Info data, PagedRequest images, int position) {
		super.init(messageHandler);
		this.data = data;
		this.images = images;
		this.position = position;
		return this;
	}

	@Override
	public void onPageSelected(int index) {

		// Indices beyond the loaded items are ignored. With 10 loaded images, index 9 shows
		// "10/10" and, unless the request reports its end, starts loading the next page.
		if (index < images.size()) {
			position = index;
			FileItem netFile = (FileItem) images.get(index);
			((TextView) this.findViewById(R.id.lblTitle)).setText(netFile.getTitle());
			((TextView) this.findViewById(R.id.lblTips)).setText((index + 1) + "/" + images.size());
			((TextView) this.findViewById(R.id.lblBrief)).setText(netFile.getBrief());

			if (index == images.size() - 1 && !images.isEndReached()) {
				// 加载后续项目
				new LoadFlagTask(this).execute(new Void[0]);
			}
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
		// Built only the first time, so the same adapter is kept when the view is re-created.
		if (adapter == null)
			adapter = new BatchImagePagerAdapter(this);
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
			// Sharing prefers the info object; only without one does it fall back to the file on
			// the shown page.
			if (data != null) {
				ShareMenuWithCallback shareMenuWithCallback = new ShareMenuWithCallback(this, this.getActivity(), data);
				shareMenuWithCallback.showMenu();
			} else {
				FileItem netFile = currentItem = (FileItem) images.get(this.position);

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
