package com.dorlevo.hshare.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.dorlevo.hshare.AddedSortStore;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.settings.SettingPage;
import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessage;

/**
 * The launcher: sets the SDK up, shows the loading screen while PreloadTask logs in, then shows
 * the home page. Started with a "pmid" extra (a push notification), it opens that private message.
 */
public class LauncherActivity extends SlideBaseActivity implements LoadCallback {

	private LoginStateReceiver loginReceiver;

	public static void initPush(Context appCtx) {
		PushManager.startWork(appCtx, PushConstants.LOGIN_TYPE_API_KEY,
				appCtx.getString(R.string.push_api_key));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkSetup.init(this, getString(R.string.server_url));
		AddedSortStore.loadAddedSort(this);
		// Registered before the loading screen, whose task broadcasts the login.
		loginReceiver = new LoginStateReceiver(this);
		IntentFilter filter = new IntentFilter("com.dorlevo.hshare.login.success");
		filter.addAction("com.dorlevo.hshare.logout");
		registerReceiver(loginReceiver, filter);
		LoadingDialog loading = new LoadingDialog(this);
		loading.loadCallback = this;
		loading.show();
		if (SettingPage.isRecvPushMsg(this)) {
			initPush(getApplicationContext());
		}
		openMessage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openMessage(intent);
	}

	private void openMessage(Intent intent) {
		String pmid = intent.getStringExtra("pmid");
		if (pmid != null) {
			new ShareInfoTask(this, pmid, true).execute();
		}
	}

	@Override
	public void onLoadFinished() {
		handleMsg(new FragmentMessage(new HomeFragment().init(this), FragmentCallback.NO_ANIM));
	}

	@Override
	public void onBackPressed() {
		if (menu.isMenuShowing() || getSupportFragmentManager().getBackStackEntryCount() > 0) {
			super.onBackPressed();
		} else {
			FinishOnConfirmListener listener = new FinishOnConfirmListener(this);
			new AlertDialog.Builder(this).setPositiveButton(R.string.ok, listener)
					.setNegativeButton(R.string.cancel, listener).setTitle(R.string.app_name)
					.setMessage(R.string.exit_app_confirm).show();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}
}
