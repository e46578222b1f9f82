/*
 * Reacts to two app broadcasts on the launcher activity. A login success shows the daily benefit
 * dialog only if the session is logged in and added nonzero credit. A logout pops the whole
 * fragment back stack, and any other action is ignored.
 */
package com.dorlevo.hshare.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvaza.sdk.UserSession;

class LoginStateReceiver extends BroadcastReceiver {

	final LauncherActivity activity;

	LoginStateReceiver(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.dorlevo.hshare.login.success".equals(intent.getAction())) {
			if (UserSession.isLoggedIn()) {
				if (UserSession.getAddCredit() != 0) {
					DailyLoginDialog dailyDialog = new DailyLoginDialog(activity);
					dailyDialog.show();
				}
			}
		} else if ("com.dorlevo.hshare.logout".equals(intent.getAction())) {
			try {
				// Pops until the stack is empty, and errors from popping are swallowed.
				while (activity.getSupportFragmentManager()
						.popBackStackImmediate()) {
				}
			} catch (Exception e) {
			}
		}
	}

}
