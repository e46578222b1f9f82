/*
 * Posted by setRefreshingDelayed: passes the flag to the view's setRefreshing, then starts the
 * holder's load.
 */
package com.dorlevo.hshare.infolist;

class SetRefreshingRunnable implements Runnable {

	final PullRefreshHolder holder;

	private final boolean refreshing;

	SetRefreshingRunnable(PullRefreshHolder holder, boolean refresh) {
		this.holder = holder;
		refreshing = refresh;
	}

	public void run() {
		holder.refreshable.setRefreshing(refreshing);
		holder.onRefresh(holder.refreshable);
	}
}
