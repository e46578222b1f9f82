/*
 * Stores and shows the preferred video player: system (1) or other (2), kept in a private
 * preferences file named after the class. It reuses the network-choice layout, relabelling
 * btnAnyNetwork as the system player and btnWifiOnly as the other player. Clicks save the choice,
 * redraw the checkmark and close the page.
 */
package com.dorlevo.hshare.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class PlayerSettingPage extends ContentPage implements View.OnClickListener {

    public static final String TAG = PlayerSettingPage.class.getName();

    static final String KEY_CHOICE = "player_choice";

    private void savePlayerChoice(int choice) {
        SharedPreferences prefs = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_CHOICE, choice).commit();
    }

    public static boolean isSystemPlayer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // With nothing stored, the default of 1 counts as the system player; any stored value
        // other than 1 reads as other.
        return prefs.getInt(KEY_CHOICE, 1) == 1;
    }

    private void refreshButtons() {
        Button systemBtn = (Button) findViewById(R.id.btnAnyNetwork);
        Button otherBtn = (Button) findViewById(R.id.btnWifiOnly);
        Drawable image =  getDrawable(R.drawable.selected);
        // Bounds must be set for setCompoundDrawables to draw the checkmark.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());

        if (isSystemPlayer(getActivity())) {
            systemBtn.setCompoundDrawables(null, null, image, null);
            otherBtn.setCompoundDrawables(null, null, null , null);
        } else {
            systemBtn.setCompoundDrawables(null, null, null, null);
            otherBtn.setCompoundDrawables(null, null, image , null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_wgt_network_choice, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnSystem = (Button) findViewById(R.id.btnAnyNetwork);
        // The text is replaced here because the shared layout carries the labels the network page
        // shows.
        btnSystem.setText(R.string.system_player);
        btnSystem.setOnClickListener(this);

        Button btnOther = (Button) findViewById(R.id.btnWifiOnly);
        btnOther.setText(R.string.other_player);
        btnOther.setOnClickListener(this);
        refreshButtons();

        setPageTitle(R.string.player_choice);

        // SettingPage opens this page through withTips with a fixed note, so the label is filled
        // when reached that way.
        if (tips != null) {
            TextView view = (TextView)findViewById(R.id.lblTips);
            view.setTextColor(getResources().getColor(R.color.orange));
            view.setText(tips);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The ids come from the shared layout; btnAnyNetwork here means the system player and
        // btnWifiOnly the other player.
        case R.id.btnAnyNetwork:
            savePlayerChoice(1);
            break;
        case R.id.btnWifiOnly:
            savePlayerChoice(2);
            break;
        }

        refreshButtons();
        closePage();
    }

    private String tips;
    public PlayerSettingPage withTips(FragmentMessageHandler msgHandler, String tips) {
        // Must be called before the view is set up, since onActivityCreated reads tips.
        super.init(msgHandler);
        this.tips = tips;
        return this;
    }

}
