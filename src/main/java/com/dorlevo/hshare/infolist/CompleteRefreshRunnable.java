package com.dorlevo.hshare.infolist;

/**
 * Starts a holder's refresh, and its load, when posted.
 */
class CompleteRefreshRunnable implements Runnable {

	final PullRefreshHolder holder;

	CompleteRefreshRunnable(PullRefreshHolder holder) {
		this.holder = holder;
	}

	public void run() {
		holder.refreshable.setRefreshing();
		// The library shows the refresh without calling its listener, so the load is started here.
		holder.onRefresh(holder.refreshable);
	}
}
