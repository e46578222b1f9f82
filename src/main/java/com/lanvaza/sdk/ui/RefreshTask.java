/*
 * Loads one page for its adapter off the UI thread and then refreshes the list. The adapter's
 * loading flag keeps two tasks from running together.
 */
package com.lanvaza.sdk.ui;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask {
	final PagedListAdapter owner;

	RefreshTask(PagedListAdapter owner) {
		super();
		this.owner = owner;
	}

	// Up to five attempts; gives false when all of them fail
	protected Boolean loadData(Void... params) {
		boolean result = true;
		for (int i = 0; i < 5; i++) {
			// Only exceptions are retried; a false return ends the loop at once.
			try {
				result = owner.fetchPage();
			} catch (Exception e) {
				result = false;
				continue;
			}
			break;
		}

		return result;
	}
	
	protected void finishLoad(Boolean result) {
		super.onPostExecute(result);
		if(result)
			owner.reset();
		owner.notifyDataSetChanged();
		if(owner.listener!=null)
			owner.listener.onLoaded(owner);
		owner.loading = false;

	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadData((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishLoad((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		// If another task is already loading, this one cancels itself, so finishLoad never runs
		// for it.
		if (this.owner.loading) {
			this.cancel(true);
		}else {
			if(owner.listener!=null)
				owner.listener.onLoading(owner);
			this.owner.loading = true;
			super.onPreExecute();
		}
	}
};
