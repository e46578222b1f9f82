/*
 * Fetches the full detail for a page off the main thread, calling detail.refresh() up to five
 * times until one returns true. Back on the main thread, it refills the page header on success or
 * shows a network error toast after all attempts fail.
 */
package com.dorlevo.hshare.filelist;

import android.os.AsyncTask;

import com.dorlevo.hshare.R;

public class InfoLoadTask extends AsyncTask<Void, Void, Boolean> {

	final InfoDetailBasePage page;
	
	protected InfoLoadTask(InfoDetailBasePage page) {
		super();
		this.page = page;
	}

	@Override
	protected void onPreExecute() {
		if(!page.isVisible())
			return;
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// try up to five times to load the detail
		for(int i=0;i<5;i++)
			if(page.detail.refresh())
				return true;
		return false;
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		super.onPostExecute(loaded);
		if(loaded)
			page.refreshHeader();
		else {
			page.showToast(R.string.network_connect_exception);
		}
	}

}
