/*
 * Click handler bound to one banner: it passes that banner to HomeFragment.processBlockContent,
 * then reports the click and banner id through BackgroundTasks.
 */
package com.dorlevo.hshare.ui;

import android.view.View;

import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.disk.PictureInfo;

class BannerClickListener implements View.OnClickListener {

    private PictureInfo banner;

    final HomeFragment host;

    public BannerClickListener(HomeFragment home, PictureInfo banner) {
        host = home;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        host.processBlockContent(banner);
        BackgroundTasks.execute("home", "banner", banner.getId());
    }

}
