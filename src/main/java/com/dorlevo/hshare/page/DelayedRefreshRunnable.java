package com.dorlevo.hshare.page;

class DelayedRefreshRunnable implements Runnable {
	final RefreshablePage page;

	DelayedRefreshRunnable(RefreshablePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		this.page.pullView.setRefreshing();
		// PullToRefresh 2.1.1 only shows the header here; the load is started as a pull would.
		this.page.onRefresh(this.page.pullView);
	}

}
