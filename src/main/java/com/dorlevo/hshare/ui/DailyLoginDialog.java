/*
 * Centered, animated panel dialog shown after a login that earned credit. It writes the
 * consecutive-login day count and the added credit from UserSession into two labels, and its
 * single button dismisses it.
 */
package com.dorlevo.hshare.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;

public class DailyLoginDialog extends Dialog implements View.OnClickListener {

	public DailyLoginDialog(Context context) {
		// Theme_Panel gives a bare window, so the layout supplies all of the visible frame.
		super(context, android.R.style.Theme_Panel);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hs_pg_daily_login_benefit);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.gc_mid_dialog_anim);
		((TextView) findViewById(R.id.continueDay)).setText(String.format(
				"连续%d天登录", UserSession.getCycleLoginDays()));
		((TextView) findViewById(R.id.credit)).setText(String.format(
				"获得分享币%d个", UserSession.getAddCredit()));
		// The dialog is its own click listener, so the button's only effect is dismiss().
		findViewById(R.id.btnObtainBenefit).setOnClickListener(this);
	}

}
