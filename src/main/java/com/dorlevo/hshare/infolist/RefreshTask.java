/*
 * Runs one holder load: loadInBackground on a worker thread, then onLoaded and onRefreshComplete
 * on the UI thread.
 */
package com.dorlevo.hshare.infolist;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, String, Void> {

	final PullRefreshHolder holder;

	RefreshTask(PullRefreshHolder holder) {
		this.holder = holder;
	}

	protected Void refreshInBackground(Void... params) {
		holder.loadInBackground();
		return null;
	}

	protected void onRefreshed(Void result) {
		super.onPostExecute(result);
		// Data is flushed into the adapter before the pull indicator closes.
		holder.onLoaded();
		holder.refreshable.onRefreshComplete();
	}

	@Override
	protected Void doInBackground(Void... params) {
		return refreshInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		this.onRefreshed(result);
	}

}
