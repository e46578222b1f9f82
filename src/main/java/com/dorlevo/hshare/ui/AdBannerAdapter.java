/*
 * Feeds a ViewPager with one stretched ImageView per PictureInfo in the host dialog's guideInfo,
 * plus one transparent page after the last entry. The count and the item build both read guideInfo
 * on each call, so its size decides the pages. Each page view is also its own key object, so the
 * pager can match views to items by identity.
 */
package com.dorlevo.hshare.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvaza.image.ImageLoader;
import com.lanvaza.sdk.disk.PictureInfo;
import com.dorlevo.hshare.R;

class AdBannerAdapter extends PagerAdapter {

    final HelpDialog host;

    AdBannerAdapter(HelpDialog dialog) {
        host = dialog;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        // Pages are built directly, not inflated, and FIT_XY stretches each image to fill the
        // whole page.
        ImageView image = new ImageView(host.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // With 3 ads, getCount is 4, so positions 0 to 2 show ads and position 3 is the blank
        // page.
        if (pos < host.guideInfo.size()) {
            PictureInfo banner = (PictureInfo) host.guideInfo.get(pos);
            // Loads the ad's image URL into the view, with hs_pic_ad_def as the fallback drawable.
            ImageLoader.getInstance(host.getContext()).displayImage(banner.getImageUrl(), image, banner.getImageUrl(),
                    R.drawable.hs_pic_ad_def);
        } else {
            // trailing blank page after the last ad
            image.setImageResource(R.drawable.transparent);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The extra page is the trailing blank one built in instantiateItem.
        return host.guideInfo.size() + 1;
    }

}
