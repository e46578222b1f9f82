package com.dorlevo.hshare.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.PictureListRequest;
import com.dorlevo.hshare.AccountApi;
import com.dorlevo.hshare.settings.NetworkSettingPage;

/**
 * Loading-screen task. In the background it logs in, loads the first page of popup pictures, and
 * holds for at least 2.5 seconds. Back on the UI thread it broadcasts a login success, shows a
 * HelpDialog if there are popups, notifies the loading dialog's callback, and dismisses the dialog
 * 100 ms later.
 */
class PreloadTask extends AsyncTask<Void, Void, Void> {

	PictureListRequest popupData = new PictureListRequest("27");

	final LoadingDialog dialog;

	PreloadTask(LoadingDialog loading) {
		this.dialog = loading;
	}

	protected Void preload(Void... params) {
		// The delay below is measured from here, so the minimum time covers both login and the
		// popup load.
		long createTime = System.currentTimeMillis();
		// Calls AccountApi.loginByMobile only when autoLogin returned false and isWifi is false.
		if (!UserSession.autoLogin() && !NetworkSettingPage.isWifi(dialog.getContext())) {
			AccountApi.loginByMobile();
		}
		
		try {
			// A failed popup load is swallowed, and an empty list then just skips the HelpDialog.
			popupData.loadNextPage();
			popupData.flushPage();
		} catch (Exception e) {
		}
		// keep the loading screen up for at least 2.5 seconds
		while (System.currentTimeMillis() - createTime < 2500)
			;
		return null;
	}

	protected void onPreloadDone(Void result) {
		super.onPostExecute(result);
		if (UserSession.isLoggedIn()) {
			// LoginStateReceiver picks this up to decide on the daily benefit dialog.
			dialog.getContext().sendBroadcast(
					new Intent("com.dorlevo.hshare.login.success"));
		}
		if (popupData.size() > 0) {
			HelpDialog helpDialog = new HelpDialog(dialog.getContext(),
					popupData);
			helpDialog.show();
		}
		if (dialog.loadCallback != null) {
			dialog.loadCallback.onLoadFinished();
		}
		// The loading dialog closes last, after the HelpDialog and the callback have run.
		new Handler().postDelayed(new DismissLoadingRunnable(this), 100);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return preload(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onPreloadDone(result);
	}
}
