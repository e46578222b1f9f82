/*
 * Main settings screen. It shows the current network and player choices, read from those pages'
 * preference files, plus checkmarks for receive-push and auto-clear-cache flags kept in its own
 * file. A click opens a sub-page through replaceRootPage, flips a flag and redraws its checkmark,
 * or asks before clearing the cache. Flipping the push flag also starts a ClearCacheTask that
 * applies the new flag to the push service. When the page becomes visible again, the two status
 * labels are re-read so changes made in sub-pages show up.
 */
package com.dorlevo.hshare.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.cache.CacheManager;
import com.lanvaza.sdk.ui.SdkPage;

public class SettingPage extends ContentPage implements View.OnClickListener {

    public static final String TAG = SettingPage.class.getName();

    public SettingPage() {
    }

    /**
     * Assigned in onActivityCreated and null before it.
     */
    TextView networkStatusView, playerStatusView;

    private void saveAutoClear(boolean autoClear) {
        SharedPreferences prefs = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        prefs.edit().putBoolean("auto_clear_cache", autoClear).commit();
    }

    public static boolean isAutoClearCache(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Auto-clear defaults to off when nothing is stored.
        return prefs.getBoolean("auto_clear_cache", false);
    }

    private void saveRecvPushMsg(boolean recvPush) {
        SharedPreferences prefs = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        prefs.edit().putBoolean("recv_push_msg", recvPush).commit();
    }

    public static boolean isRecvPushMsg(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // Receive-push defaults to on, so with nothing stored it reads true.
        return prefs.getBoolean("recv_push_msg", true);
    }

    private void refreshPushCheck() {
        ImageView view = (ImageView) findViewById(R.id.chkRecvPushMsg);
        
        if (isRecvPushMsg(getActivity())) {
            view.setImageResource(R.drawable.hs_setting_ic_check);
        } else {
            view.setImageResource(R.drawable.transparent);
        }
    }

    private void refreshAutoClearCheck() {
        ImageView view = (ImageView) findViewById(R.id.chkAutoClearCache);
        
        if (isAutoClearCache(getActivity())) {
            view.setImageResource(R.drawable.hs_setting_ic_check);
        } else {
            view.setImageResource(R.drawable.transparent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_setting, container, false);
    }

    void toggleRecvPushMsg() {
        // The flag must be saved before the task starts, because ClearCacheTask reads it back from
        // preferences.
        saveRecvPushMsg(!isRecvPushMsg(getActivity()));
        refreshPushCheck();

        ClearCacheTask task = new ClearCacheTask(SettingPage.this);
        // An empty Void array matches the Void[] cast in ClearCacheTask.doInBackground.
        task.execute(new Void[0]);
    }

    void toggleAutoClearCache() {
        saveAutoClear(!isAutoClearCache(getActivity()));
        refreshAutoClearCheck();
    }

    void confirmClearCache() {
        CacheManager cacheManager = CacheManager.getInstance(getActivity());
        long cacheSize = cacheManager.getCacheSize();
        // A size of 0 or less shows a toast and opens no dialog.
        if (cacheSize<1) {
            showToast("所有缓存已清空");
            return;
        }

        // One listener serves both buttons; it acts only on the positive one.
        ClearCacheListener listener = new ClearCacheListener(this);
        new AlertDialog.Builder(getActivity())
        .setPositiveButton(R.string.ok, listener)
        .setNegativeButton(R.string.cancel, listener)
        .setTitle(R.string.app_name)
        .setMessage("确定要清空所有缓存数据吗？")
        .create().show();
    }

    @Override
    public void onClick(View v) {
        SdkPage newPage = null;
        
        switch(v.getId()) {

        case R.id.btnTransferNet:
            newPage = new NetworkSettingPage().init(this);
            break;
        case R.id.btnPlayer:
            // Unlike the network page, the player page gets a fixed note for its tips label.
            newPage = new PlayerSettingPage().withTips(this, "如果您的手机中安装有其他播放器（比如暴风影音，达龙影音等），可以选择它作为悦分享视频默认播放器，获得更好的播放体验。");
            break;
        case R.id.btnRecvPushMsg:
            // Toggle and clear actions leave newPage null, so this page stays in place.
            toggleRecvPushMsg();
            break;

        case R.id.btnAutoClearCache:
            toggleAutoClearCache();
            break;
        case R.id.btnClearCache:
            confirmClearCache();
            break;
        case R.id.btnAbout:
            newPage = new AboutPage().init(this);
            break;
        }

        if (newPage!=null) {
            replaceRootPage(newPage);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        networkStatusView = (TextView) findViewById(R.id.lblNetworkStatus);
        playerStatusView = (TextView) findViewById(R.id.lblPlayerStatus);

        setPageTitle(getString(R.string.setting));

        networkStatusView.setText(NetworkSettingPage.isWifiOnly(getActivity()) ? R.string.wifi_only : R.string.any_network);
        // Only a stored player choice of 1, or none, shows the system player label.
        playerStatusView.setText(PlayerSettingPage.isSystemPlayer(getActivity()) ? R.string.system_player : R.string.other_player);
        refreshPushCheck();
        refreshAutoClearCheck();

        int[] viewIds = new int[]{ R.id.btnTransferNet, R.id.btnPlayer, R.id.btnRecvPushMsg, R.id.btnAbout,
                R.id.btnAutoClearCache, R.id.btnClearCache  };
        for (int i=0; i<viewIds.length; i++) {
            findViewById(viewIds[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // auto update text
            try {
                // Before onActivityCreated the labels are null; the resulting exception is caught
                // and ignored, leaving nothing updated.
                networkStatusView.setText(NetworkSettingPage.isWifiOnly(getActivity()) ? R.string.wifi_only : R.string.any_network);
                playerStatusView.setText(PlayerSettingPage.isSystemPlayer(getActivity()) ? R.string.system_player : R.string.other_player);
            } catch (Exception e) {
            }
        }
        
    }

}
