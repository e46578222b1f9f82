/*
 * Runnable that moves the home banner one page forward, wraps to page 0 at the end, and re-posts
 * itself on the fragment's handler every 5000 ms.
 */
package com.dorlevo.hshare.ui;

import android.support.v4.view.PagerAdapter;

class BannerAutoScroller implements Runnable {

    final HomeFragment host;

    BannerAutoScroller(HomeFragment home) {
        host = home;
    }

    @Override
    public void run() {
        PagerAdapter adapter = host.bannerPager.getAdapter();
        // A missing adapter or zero pages skips the move, but the task still re-posts itself
        // below.
        if (adapter != null && adapter.getCount() > 0) {
            int index = host.bannerPager.getCurrentItem() + 1;
            // With 3 banners the count is 1200, so from page 1199 the next page is 0.
            if (index >= adapter.getCount()) {
                index = 0;
            }
            host.bannerPager.setCurrentItem(index);
        }
        host.handler.postDelayed(host.autoScrollTask, 5000);
    }

}
