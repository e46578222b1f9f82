/*
 * Likes a record in the background behind a progress dialog and reports success along with any
 * credit earned.
 */
package com.dorlevo.hshare.task;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.Info;

public class DingTask extends ProgressTask {
	private Info info;
	private DingCallback callback;

	public DingTask(Context context, Info info) {
		super(context);
		this.info = info;
	}

	/**
	 * credit gets whatever like returns, for getCreditTip to read.
	 */
	protected Exception sendDing(Void... params) {
		try {
			credit = info.like();
			return null;
		} catch (Exception e) {
			return e;
		}
	}

	public void setCallback(DingCallback callback) {
		this.callback = callback;
	}

	/**
	 * The callback runs only on success, with the same record. Failures show an ApiException's own
	 * text or a general message.
	 */
	protected void handleResult(Exception error) {
		super.onPostExecute(error);
		if (error == null) {
			String message = getString(R.string.ding) + getString(R.string.success);
			showMessage(message + getCreditTip());
			if (callback != null) {
				callback.onDingResult(info);
			}
		} else if (error instanceof ApiException) {
			showMessage(error.toString());
		} else {
			showMessage(getString(R.string.ding) + getString(R.string.failure));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Ignores the arguments to execute; sendDing needs none.
		return sendDing();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Exception) result);
	}
}
