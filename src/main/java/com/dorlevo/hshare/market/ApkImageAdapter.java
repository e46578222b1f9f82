/*
 * Supplies an app's screenshot URLs to a horizontal list and reads them from the detail page's
 * apkInfo on each call. Each row is one image, loaded with a default placeholder.
 */
package com.dorlevo.hshare.market;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlevo.hshare.R;

class ApkImageAdapter extends BaseAdapter{

	final ApkDetailPage page;
	ApkImageAdapter(ApkDetailPage page) {
		this.page = page;
	}
	

	public String getImageUrl(int pos){
		return page.apkInfo.getImageUrls().get(pos);
	}
	
	@Override
	public int getCount() {
		return page.apkInfo.getImageUrls().size();
	}

	@Override
	public Object getItem(int pos) {
		return getImageUrl(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ImageView imageView;
		// A new row keeps its image view as its tag, so recycled rows skip the lookup.
		if(view == null) {
			view = View.inflate(page.getActivity(), R.layout.hs_itm_apk_image, null);
			imageView = (ImageView) view.findViewById(R.id.item_image);
			view.setTag(imageView);
		}
		else {
			imageView = (ImageView)view.getTag();
		}
		page.loadImage(imageView, this.getImageUrl(pos), R.drawable.hs_pic_ad_def);
		return view;
	}

}
