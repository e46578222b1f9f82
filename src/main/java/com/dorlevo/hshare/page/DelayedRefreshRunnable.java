package com.dorlevo.hshare.page;

/**
 * Posted by startRefreshDelayed, so pullView must already be set by initRefresh when this runs.
 */
class DelayedRefreshRunnable implements Runnable {
	final RefreshablePage page;

	DelayedRefreshRunnable(RefreshablePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		this.page.pullView.setRefreshing();
		// The library shows the refresh without calling its listener, so the load is started here.
		this.page.onRefresh(this.page.pullView);
	}

}
