/*
 * Builds SimpleImageDialog's pages, each an inflated view that loads one path string from items
 * behind a fixed placeholder. Tapping any page toggles the dialog's header and footer with slide
 * animations. Views are added to and removed from the container directly and serve as their own
 * page objects.
 */
package com.dorlevo.hshare.page;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorlevo.hshare.R;

class SimpleImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

	final SimpleImageDialog host;

	SimpleImagePagerAdapter(SimpleImageDialog host) {
		this.host = host;
	}

	/**
	 * 实例化视图。
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(host.getActivity(), R.layout.hs_itm_batch_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		// Each element must be a String path; any other type fails this cast.
		String imagePath = (String) host.items.get(position);
		host.loadImage(imageView, imagePath, R.drawable.hs_homepage_pic_to);
		container.addView(view);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public int getCount() {
		return host.items.size();
	}

	@Override
	public void onClick(View v) {
		View layoutHeader = host.findViewById(R.id.layoutHeader);
		// If the header is visible, both header and footer slide out; otherwise both slide in. The
		// footer follows the header's state, not its own.
		if (layoutHeader.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_out_top);
			layoutHeader.startAnimation(animation);
			layoutHeader.setVisibility(View.GONE);

			animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_out_bottom);
			host.findViewById(R.id.layoutFooter).startAnimation(animation);
			host.findViewById(R.id.layoutFooter).setVisibility(View.GONE);
		}
		else {
			Animation animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_top);
			layoutHeader.startAnimation(animation);
			layoutHeader.setVisibility(View.VISIBLE);

			animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_bottom);
			host.findViewById(R.id.layoutFooter).startAnimation(animation);
			host.findViewById(R.id.layoutFooter).setVisibility(View.VISIBLE);
		}
	}
}
