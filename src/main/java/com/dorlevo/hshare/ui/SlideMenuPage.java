/*
 * A side menu whose entries open pages in the root area, launch the share screen or log out. After
 * any click not stopped by a failed login check, it asks for the menu to toggle. Destination pages
 * are created on first click and reused after that, and the credit, message and circle entries
 * need a login first. A SlideMenuReceiver is registered on attach and unregistered on detach; it
 * reacts to logout and login-success broadcasts and clears messagePage and creditPage, which are
 * package-visible.
 */
package com.dorlevo.hshare.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.huodong.WebHuodongPage;
import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.fragment.message.FragmentCallback;

public class SlideMenuPage extends com.dorlevo.hshare.page.ContentPage
		implements View.OnClickListener {

	private com.lanvaza.sdk.ui.SdkPage appMarketPage, settingsPage, circlePage;
	com.lanvaza.sdk.ui.SdkPage messagePage, creditPage;
	private com.lanvaza.sdk.ui.SdkPage searchPage;

	private BroadcastReceiver logoutReceiver;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(R.id.slideMenuAppMarket).setOnClickListener(this);
		findViewById(R.id.slideMenuShare).setOnClickListener(this);
		findViewById(R.id.slideMenuCredit).setOnClickListener(this);
		findViewById(R.id.slideMenuSearch).setOnClickListener(this);
		findViewById(R.id.slideMenuSettings).setOnClickListener(this);
		findViewById(R.id.slideMenuCircle).setOnClickListener(this);
		findViewById(R.id.slideMenuLogout).setOnClickListener(this);
		findViewById(R.id.slideMenuMsg).setOnClickListener(this);

		// The logout button is shown only to a logged-in user; SlideMenuReceiver updates it on
		// later logins and logouts.
		if (UserSession.isLoggedIn()) {
			findViewById(R.id.slideMenuLogout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.slideMenuLogout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The receiver is created once and reused if the page attaches again. It is registered on
		// each attach, which must pair with the unregister call in onDetach.
		if (logoutReceiver == null) {
			logoutReceiver = new SlideMenuReceiver(this);
		}
		// Both actions match branches in SlideMenuReceiver.onReceive.
		IntentFilter filter = new IntentFilter(
				"com.dorlevo.hshare.logout");
		filter.addAction("com.dorlevo.hshare.login.success");
		activity.registerReceiver(logoutReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.slideMenuAppMarket: // 应用市场
				if (appMarketPage == null) {
					appMarketPage = new com.dorlevo.hshare.market.AppMarketPage().init(this);
				}
				replaceRoot(appMarketPage, FragmentCallback.DEFAULT);
				break;
			case R.id.slideMenuShare:
				// Starts a new MainActivity built with init type 1 instead of replacing the root
				// page.
				startActivity(MainActivity.createPage(getActivity()).setInitType(1).build());
				break;
			case R.id.slideMenuCredit:
				// Returning here skips the menu toggle at the end, so the menu stays open when the
				// login check fails.
				if (!checkLogin()) {
					return;
				}
				if (creditPage == null) {
					creditPage = new WebHuodongPage().init(this,
							"http://www.shop.example/wap/jifen/index.php",
							getString(R.string.credit));
				}
				replaceRoot(creditPage, FragmentCallback.DEFAULT);
				BackgroundTasks.execute("slide", "money");
				break;
			case R.id.slideMenuSearch:
				if (searchPage == null) {
					searchPage = new SearchPage().init(this);
				}
				replaceRoot(searchPage, FragmentCallback.DEFAULT);
				BackgroundTasks.execute("slide", "searchInfo");
				break;
			case R.id.slideMenuMsg:
				if (!checkLogin()) {
					return;
				}
				if (messagePage == null) {
					messagePage = new com.dorlevo.hshare.message.MessagePage().init(this);
				}
				replaceRoot(messagePage, FragmentCallback.DEFAULT);
				BackgroundTasks.execute("slide", "message");
				break;
			case R.id.slideMenuCircle:
				if (!checkLogin()) {
					return;
				}
				if (circlePage == null) {
					circlePage = new com.dorlevo.hshare.friends.FriendsCirclePage().init(this);
				}
				replaceRoot(circlePage, FragmentCallback.DEFAULT);
				BackgroundTasks.execute("slide", "circle");
				break;
			case R.id.slideMenuSettings:
				if (settingsPage == null) {
					settingsPage = new com.dorlevo.hshare.settings.SettingPage().init(this);
				}
				replaceRoot(settingsPage, FragmentCallback.DEFAULT);
				BackgroundTasks.execute("slide", "set");
				break;
			case R.id.slideMenuLogout:
				// Clears all SDK state and then broadcasts logout. SlideMenuReceiver hides this
				// button, drops the message and credit pages, and starts LauncherActivity.
				SdkSetup.clearAll();
				getActivity().sendBroadcast(new Intent("com.dorlevo.hshare.logout"));// for
				// logout
				// receiver
				BackgroundTasks.execute("slide", "logout");
				break;
		}

		// Reached by every case and by unlisted ids, but not by the early returns after a failed
		// login check.
		sendUiMsg(SlideBaseActivity.toggleMenuMsg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_slide_menu, container, false);
	}

	@Override
	public void onDetach() {
		// Unregisters the receiver from onAttach; Android throws if that receiver is not currently
		// registered.
		getActivity().unregisterReceiver(logoutReceiver);
		super.onDetach();
	}
}
