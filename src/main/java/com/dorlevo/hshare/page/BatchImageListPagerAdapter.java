/*
 * Builds the pages of BatchImageListDialog from its items list, inflating one view for each file.
 * Each page shows the image, adds a play overlay for video, gif and audio files, and toggles the
 * dialog's header and footer when tapped. Views are added to and removed from the container
 * directly, so each page object is its own view.
 */
package com.dorlevo.hshare.page;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.disk.FileItem;

class BatchImageListPagerAdapter extends PagerAdapter implements View.OnClickListener{

	final BatchImageListDialog host;

	BatchImageListPagerAdapter(BatchImageListDialog host) {
		this.host = host;
	}

	/**
	 * 实例化视图。
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(host.getActivity(), R.layout.hs_itm_batch_image, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		FileItem item = (FileItem) host.items.get(position);

		// 优先查找本地是否存在，如果不存在再从网络加载。
		Drawable bitmap = host.getCacheDrawable(item.getMiddlePath());
		if (bitmap == null)
			bitmap = host.getCacheDrawable(item.getThumbPath());
		String imagePath = null;
		// Files larger than 1024 * 100 = 102400 in getFileSize's units load from getBigPath. A
		// size of 150000 takes that path; a size of 50000 uses the cached download URL.
		if(item.getFileSize() > 1024 * 100){
			imagePath = item.getBigPath();
		}
		else{
			imagePath = item.getCachedDownloadUrl();
		}
		// With a cached drawable the image starts from it; otherwise the fixed placeholder
		// resource is shown until loading ends.
		if (bitmap != null) {
			host.loadImageWithDrawable(imageView, imagePath, bitmap);
		}
		else {
			host.loadImage(imageView, imagePath, R.drawable.hs_homepage_pic_to);
		}
		View play = view.findViewById(R.id.icon02);
		// Only video, gif and audio files get the play overlay, and tapping it opens the file
		// through the dialog.
		if(item.isVideo() || item.isGif() || item.isAudio()){
			play.setVisibility(View.VISIBLE);
			play.setOnClickListener(new ListNetFileOpenListener(host, item));
			
		}
		else{
			play.setVisibility(View.GONE);
		}
		container.addView(view);
		view.setOnClickListener( this );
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
		// Read live from the dialog's list, so the count follows whatever the list holds.
		return host.items.size();
	}

	@Override
	public void onClick(View v) {
		// If the header is visible, both header and footer slide out; otherwise both slide in. The
		// footer follows the header's state, not its own.
		View layoutHeader = host.findViewById(R.id.layoutHeader);
		if(layoutHeader.getVisibility() == View.VISIBLE){
			Animation animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_out_top);
			layoutHeader.startAnimation(animation);
			layoutHeader.setVisibility(View.GONE);
			
			animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_out_bottom);
			host.findViewById(R.id.layoutFooter).startAnimation(animation);
			host.findViewById(R.id.layoutFooter).setVisibility(View.GONE);
		}
		else{
			Animation animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_top);
			layoutHeader.startAnimation(animation);
			layoutHeader.setVisibility(View.VISIBLE);

			animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_bottom);
			host.findViewById(R.id.layoutFooter).startAnimation(animation);
			host.findViewById(R.id.layoutFooter).setVisibility(View.VISIBLE);
		}
	}
}
