package com.dorlevo.hshare.infolist;

/**
 * Ends the refresh animation for a holder when posted.
 */
class CompleteRefreshRunnable implements Runnable {

	final PullRefreshHolder holder;

	CompleteRefreshRunnable(PullRefreshHolder holder) {
		this.holder = holder;
	}

	public void run() {
		holder.refreshable.setRefreshing();
	}
}
