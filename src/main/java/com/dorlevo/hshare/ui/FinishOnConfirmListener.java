package com.dorlevo.hshare.ui;

import android.content.DialogInterface;

import com.dorlevo.hshare.settings.SettingPage;
import com.lanvaza.cache.CacheManager;
import com.lanvaza.sdk.HttpHelper;

/**
 * Finishes the activity only on the positive button, first clearing the cache when the user has
 * turned on clearing it on exit; any other button does nothing.
 */
class FinishOnConfirmListener implements DialogInterface.OnClickListener {

    final LauncherActivity activity;

    FinishOnConfirmListener(LauncherActivity main) {
        this.activity = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (SettingPage.isAutoClearCache(activity)) {
                    CacheManager.getInstance(activity).clearAll();
                    HttpHelper.clearCache();
                }
                activity.finish();
                break;
            default:
                break;
        }
    }

}
