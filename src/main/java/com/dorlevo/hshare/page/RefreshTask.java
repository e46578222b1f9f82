/*
 * Runs a page's loadData in the background, then on the UI thread calls onDataLoaded before ending
 * the refresh spinner.
 */
package com.dorlevo.hshare.page;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Void, Void> {
	final RefreshablePage page;

	RefreshTask(RefreshablePage page) {
		this.page = page;
	}

	@Override
	protected Void doInBackground(Void... params) {
		page.loadData();
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		super.onPostExecute(v);
		this.page.onDataLoaded();
		this.page.pullView.onRefreshComplete();
	}

	
}
