/*
 * Makes the home banner look endless: it reports 400 times as many pages as banners and maps each
 * page back to a banner by modulo. Each page is inflated from hs_itm_home_banner, gets its own
 * click listener for its banner, and loads the image through the fragment.
 */
package com.dorlevo.hshare.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvaza.sdk.disk.PictureInfo;
import com.dorlevo.hshare.R;

class BannerPagerAdapter extends PagerAdapter {

    final HomeFragment host;

    BannerPagerAdapter(HomeFragment homeFragment) {
        host = homeFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        View view = View.inflate(host.getActivity(),
                R.layout.hs_itm_home_banner, null);
        // With 3 banners, page 301 maps to 301 % 3 = 1, the second banner; with no banners
        // getCount is 0, so this is not reached.
        pos = (pos % host.bannerData.size());
        PictureInfo banner = (PictureInfo) host.bannerData.get(pos);
        // A new listener per page binds the click to this page's banner.
        view.setOnClickListener(new BannerClickListener(host, banner));
        ImageView image = (ImageView) view.findViewById(R.id.home_image);
        host.loadImage(image, banner.getImageUrl(),
                R.drawable.hs_homepage_pic_to);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's root view is also its key object.
        return view == object;
    }

    @Override
    public int getCount() {
        // repeat the banners so the pager appears endless
        return host.bannerData.size() * 400;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Only defers to the base class.
        super.finishUpdate(container);
    }
}
