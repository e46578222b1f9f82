/*
 * Refreshes a SpacePage user's info off the UI thread and redraws the header on success, using
 * page.loading so one load runs at a time.
 */
package com.dorlevo.hshare.infolist;

import android.os.AsyncTask;

class SpaceLoadTask extends AsyncTask<Void, String, Boolean> {
	final SpacePage page;

	SpaceLoadTask(SpacePage fragment) {
		page = fragment;
	}

	protected Boolean loadInBackground(Void... params) {
		return page.user.refreshInfo();
	}

	protected void onLoaded(Boolean result) {
		try {
			page.loading = false;
			if (result) {
				page.updateHeader();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		this.onLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		// A load already running makes this one cancel itself
		if (page.loading) {
			// A task cancelled here skips doInBackground and onPostExecute, so loading stays true
			// until the running task clears it.
			this.cancel(false);
		}
		page.loading = true;
	}
}
