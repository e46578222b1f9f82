package com.dorlevo.hshare.page;

class DelayedRefreshRunnable implements Runnable {
	final RefreshablePage page;

	DelayedRefreshRunnable(RefreshablePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		this.page.pullView.setRefreshing();
	}

}
