/*
 * Keeps SlideMenuPage in step with login state by handling the two broadcast actions it registers
 * for. On logout, it hides the logout button and pops and nulls the message and credit pages, so
 * SlideMenuPage builds them again on next use; it then starts LauncherActivity. On login success,
 * it shows or hides the button based on the current session.
 */
package com.dorlevo.hshare.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;

// listens for logout (hide logout button, drop login-only pages) and login (update logout button)
class SlideMenuReceiver extends BroadcastReceiver {
	final SlideMenuPage menuPage;

	SlideMenuReceiver(SlideMenuPage menuPage) {
		this.menuPage = menuPage;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The button may be null, so each branch checks it before use.
		View logoutBtn = menuPage.findViewById(R.id.slideMenuLogout);
		if ("com.dorlevo.hshare.logout".equals(intent.getAction())) {
			if (logoutBtn != null) {
				logoutBtn.setVisibility(View.GONE);
			}
			// Any failure while popping pages is swallowed, so LauncherActivity still starts.
			try {
				if (menuPage.messagePage != null) {
					menuPage.popPage(menuPage.messagePage);
				}
				menuPage.messagePage = null;
				if (menuPage.creditPage != null) {
					menuPage.popPage(menuPage.creditPage);
				}
				menuPage.creditPage = null;
			} catch (Exception e) {
			}
			Intent splashIntent = new Intent(menuPage.getActivity(),
					LauncherActivity.class);
			menuPage.startActivity(splashIntent);
		} else if ("com.dorlevo.hshare.login.success".equals(intent.getAction())) {
			if (logoutBtn != null) {
				if (UserSession.isLoggedIn()) {
					logoutBtn.setVisibility(View.VISIBLE);
				} else {
					logoutBtn.setVisibility(View.GONE);
				}
			}
		}
	}
}
