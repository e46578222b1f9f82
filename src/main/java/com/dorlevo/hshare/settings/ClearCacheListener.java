/*
 * Handles the clear-cache confirm dialog. On the positive button it empties the CacheManager store
 * and the HttpHelper cache, then shows a toast through the owning SettingPage.
 */
package com.dorlevo.hshare.settings;

import android.content.DialogInterface;

import com.lanvaza.cache.CacheManager;
import com.lanvaza.sdk.HttpHelper;

class ClearCacheListener implements DialogInterface.OnClickListener {

    final SettingPage page;
    
    ClearCacheListener(SettingPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            CacheManager cacheManager = CacheManager.getInstance(page.getActivity());
            cacheManager.clearAll();
            HttpHelper.clearCache();
            page.showToast("清除缓存成功");
            break;
        // The negative button also arrives here and does nothing.
        default:
            break;
        }
    }

}
