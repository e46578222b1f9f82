/*
 * Tab container for the main screen. A bottom RadioGroup picks huodong, yule, or my space, and
 * shared info is opened only through the initial tab. Each tab's page is created lazily, kept in a
 * field, and shown by hiding every other tab page in one child transaction, so pages keep their
 * state across switches. initTab must store the starting tab before onActivityCreated, which wires
 * the listener and then applies that tab. The my-space tab requires login and otherwise reverts to
 * the last tab.
 */
package com.dorlevo.hshare.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.huodong.HuodongListPage;
import com.dorlevo.hshare.infolist.SpacePage;
import com.dorlevo.hshare.yule.YuleFragment;
import com.dorlevo.hshare.login.LoginActivity;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.upload.UploadConfirmFragment;

public class MainFragment extends ContentPage implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Static reference set in onActivityCreated to the most recently created instance.
	 */
	public static MainFragment instance;

	// 后摇活动FRAGMENT
	ContentPage huodongFragment;
	// 我的空间FRAGMENT
	ContentPage meFragment;
	// 共享信息FRAGMENT
	ContentPage sharedInfoFragment;
	// 娱乐FRAGMENT
	ContentPage yuleFragment;
	// 底部标签
	RadioGroup tabGroup;
	// 后摇按钮
	RadioButton huodongRadio;

	/**
	 * The tab to return to when the my-space tab is refused for lack of login.
	 */
	private int lastCheckedId;

	// 娱乐按钮
	RadioButton yuleRadio;
	// 空间按钮
	RadioButton kongjianRadio;
	/**
	 * Values 1 to 4 select a tab; any other value leaves everything unselected.
	 */
	private int pendingTab;

	/**
	 * Skips tabs never created or not yet added, since hiding them would have no effect.
	 */
	private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
		if (fragment != null && fragment.isAdded()) {
			transaction.hide(fragment);
		}
	}

	/**
	 * Must run before onActivityCreated, which reads pendingTab through selectInitialTab.
	 */
	public MainFragment initTab(FragmentMessageHandler messageHandler,
			int initTab) {
		super.init(messageHandler);
		pendingTab = initTab;
		return this;
	}

	public void showFragment(Fragment fragment) {
		try {
			// Clears any pages stacked above the tabs first; errors from popping are swallowed.
			while (getChildFragmentManager().popBackStackImmediate()) {

			}
		} catch (Exception e) {
		}
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		hideFragment(transaction, huodongFragment);
		hideFragment(transaction, meFragment);
		hideFragment(transaction, sharedInfoFragment);

		hideFragment(transaction, yuleFragment);

		// The first display adds the page into layoutMainRoot, and later displays only un-hide it.
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			transaction.add(R.id.layoutMainRoot, fragment);
		}
		transaction.commit();
	}

	@Override
	public boolean checkLogin() {
		boolean loggedIn = UserSession.isLoggedIn();
		if (!loggedIn) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
		return loggedIn;
	}

	void selectInitialTab() {
		switch (pendingTab) {
		case 1:
			// Shared info has no radio button, so it unchecks whichever tab is checked and shows
			// the page directly instead of through onCheckedChanged.
			RadioButton[] radios = new RadioButton[] { huodongRadio, yuleRadio,
					kongjianRadio, };
			for (int i = 0; i < radios.length; i++) {
				if (radios[i].isChecked()) {
					radios[i].setChecked(false);
					break;
				}
			}
			if (sharedInfoFragment == null) {
				sharedInfoFragment = (ContentPage) new ShareInfosPage()
						.init(this);
			}
			showFragment(sharedInfoFragment);
			break;
		case 2:
			// Checking a radio fires onCheckedChanged, which creates and shows the page.
			huodongRadio.setChecked(true);
			break;
		case 3:
			yuleRadio.setChecked(true);
			break;
		case 4:
			kongjianRadio.setChecked(true);
			break;
		}
	}

	void goHome() {
		startActivity(new Intent(getActivity(), LauncherActivity.class));
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	void openCamera() {
		replaceRootPage(new UploadConfirmFragment().initWithSession(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabGroup = (RadioGroup) findViewById(R.id.rdoGroupMain);
		huodongRadio = (RadioButton) findViewById(R.id.rdoMainHuod);
		yuleRadio = (RadioButton) findViewById(R.id.rdoMainYule);
		kongjianRadio = (RadioButton) findViewById(R.id.rdoMainKongjian);
		instance = this;
		// The listener is set before selectInitialTab so that checking a radio there reaches
		// onCheckedChanged.
		tabGroup.setOnCheckedChangeListener(this);
		selectInitialTab();
		findViewById(R.id.goHome).setOnClickListener(this);
		findViewById(R.id.btnCamera).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rdoMainHuod:
			// Created once and reused, so returning to the tab keeps the same page.
			if (huodongFragment == null) {
				huodongFragment = (ContentPage) new HuodongListPage()
						.init(this);
			}
			showFragment(huodongFragment);
			BackgroundTasks.execute("main","huodong");
			break;
		case R.id.rdoMainYule:
			yuleRadio.setChecked(true);
			if (yuleFragment == null) {
				yuleFragment = (ContentPage) new YuleFragment().init(this);
			}

			showFragment(yuleFragment);
			BackgroundTasks.execute("main","yule");
			break;
		case R.id.rdoMainKongjian:
			// A logged-out user gets LoginActivity from checkLogin, and the group is pushed back
			// to the previous tab.
			if (checkLogin()) {
				if (meFragment == null) {

					meFragment = new SpacePage().withUser(this, null);

				}

				showFragment(meFragment);
				BackgroundTasks.execute("main","me");
			} else {
				// not logged in: restore the previously checked tab
				group.check(lastCheckedId);
				// group.check re-enters this method with the previous id, which re-shows that
				// page; returning here keeps lastCheckedId from becoming the refused tab.
				return;
			}
			break;
		}
		// Records every accepted tab, including huodong and yule, as the fallback for a refused
		// my-space tab.
		lastCheckedId = checkedId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goHome:
			goHome();
			BackgroundTasks.execute("main","home");
			break;
		case R.id.btnCamera:
			openCamera();
			BackgroundTasks.execute("main","shooting");
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_main, container, false);
	}
}
