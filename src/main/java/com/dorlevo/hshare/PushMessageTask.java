/*
 * Passes the first string parameter to SdkSetup.setDeviceToken on a background thread; any
 * exception is printed and dropped, and the task returns null.
 */
package com.dorlevo.hshare;

import android.os.AsyncTask;

import com.lanvaza.sdk.SdkSetup;

class PushMessageTask extends AsyncTask<String, Void, Void> {
	final BaiduPushMessageReceiver receiver;

	PushMessageTask(BaiduPushMessageReceiver outer) {
		super();
		receiver = outer;
	}

	protected Void sendInBackground(String... params) {
		try {
			SdkSetup.setDeviceToken(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(String... params) {
		return sendInBackground(params);
	}

}
