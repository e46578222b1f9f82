/*
 * Stores and shows the transfer-network choice: any network (1) or Wi-Fi only (2). The value is
 * kept as an int in a private preferences file named after the class, and other classes read it
 * through isWifiOnly. Each button saves its value, redraws the checkmark and closes the page.
 * Separately, static helpers classify the current connection from ConnectivityManager's active
 * network.
 */
package com.dorlevo.hshare.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class NetworkSettingPage extends ContentPage implements View.OnClickListener {

    public static final String TAG = NetworkSettingPage.class.getName();

    static final String KEY_NETWORK_STATE = "network_state";

    private void saveNetworkState(int state) {
        // commit writes before returning, so readers of this file, including refreshButtons, see
        // the new value right after.
        SharedPreferences prefs = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_NETWORK_STATE, state).commit();
    }

    // state 1: any network, 2: wifi only
    public static boolean isWifiOnly(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The default of 1 means a missing value reads as any network; only a stored 2 returns
        // true.
        return prefs.getInt(KEY_NETWORK_STATE, 1) == 2;
    }

    public static boolean hasNetwork(Context context) {
        return networkType(context) != 0;
    }

    public static boolean isWifi(Context context) {
        return networkType(context) == 2;
    }

    // 0: no network, 1: other network, 2: wifi
    private static int networkType(Context context) {
        int type = 0;
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network, or one reported unavailable, stays 0. Wi-Fi gives 2, and any
        // other type, such as mobile, gives 1.
        if (info != null && info.isAvailable()) {
            type = info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
        }
        return type;
    }

    private void refreshButtons() {
        Button allNet = (Button) findViewById(R.id.btnAnyNetwork);
        Button wifiOnly = (Button) findViewById(R.id.btnWifiOnly);
        Drawable image =  getDrawable(R.drawable.selected);
        // Bounds are set by hand because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        // Exactly one button carries the checkmark on its right side; the other has all drawables
        // cleared.
        if (!isWifiOnly(getActivity())) {
            allNet.setCompoundDrawables(null, null, image, null);
            wifiOnly.setCompoundDrawables(null, null, null , null);
        } else {
            allNet.setCompoundDrawables(null, null, null, null);
            wifiOnly.setCompoundDrawables(null, null, image , null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_wgt_network_choice, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViewById(R.id.btnAnyNetwork).setOnClickListener(this);
        findViewById(R.id.btnWifiOnly).setOnClickListener(this);
        refreshButtons();

        setPageTitle(getString(R.string.transfer_network_setting));

        // tips stays null unless withTips was used; in that case the label keeps its layout text.
        if (tips != null) {
            TextView view = (TextView)findViewById(R.id.lblTips);
            view.setTextColor(getResources().getColor(R.color.orange));
            view.setText(tips);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnAnyNetwork:
            saveNetworkState(1);
            break;
        case R.id.btnWifiOnly:
            saveNetworkState(2);
            break;
        }

        // Any click, even on an unlisted id, redraws and closes.
        refreshButtons();
        closePage();
    }

    private String tips;
    /**
     * Calls init with the handler and keeps the note for onActivityCreated. It must therefore run
     * before the view is set up.
     */
    public NetworkSettingPage withTips(FragmentMessageHandler msgHandler, String tips) {
        super.init(msgHandler);
        this.tips = tips;
        return this;
    }

}
