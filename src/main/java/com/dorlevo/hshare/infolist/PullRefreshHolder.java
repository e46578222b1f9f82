/*
 * Base for one pull-to-refresh view and its data. startRefresh registers the holder as the view's
 * refresh listener and sets its labels; a pull, or a runnable posted 300 ms later, calls
 * onRefresh, which runs a RefreshTask calling loadInBackground off the UI thread and onLoaded on
 * it.
 */
package com.dorlevo.hshare.infolist;

import android.os.Handler;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ILoadingLayout;

public abstract class PullRefreshHolder implements
		PullToRefreshBase.OnRefreshListener {

	PullToRefreshBase refreshable;

	/**
	 * Set by startRefresh and never cleared here, so it marks that the holder has started;
	 * SpacePage.selectTab uses it to start each tab once.
	 */
	private boolean refreshing;

	public PullRefreshHolder(PullToRefreshBase view) {
		super();
		refreshable = view;
		refreshing = false;
	}

	public void startRefresh() {
		refreshing = true;
		refreshable.setOnRefreshListener(this);
		ILoadingLayout layout = refreshable.getLoadingLayoutProxy();
		layout.setPullLabel("下拉刷新…");
		layout.setRefreshingLabel("正在刷新…");
		layout.setReleaseLabel("松开可以刷新…");
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		new RefreshTask(this).execute();
	}

	public void setRefreshingDelayed(boolean value) {
		SetRefreshingRunnable runnable = new SetRefreshingRunnable(this, value);
		new Handler().postDelayed(runnable, 300);
	}

	public void scheduleCompleteRefresh() {
		CompleteRefreshRunnable runnable = new CompleteRefreshRunnable(this);
		new Handler().postDelayed(runnable, 300);
	}

	public abstract void loadInBackground();

	public abstract void onLoaded();

	public View getContentView() {
		return refreshable.getRefreshableView();
	}

	public PullToRefreshBase getRefreshable() {
		return refreshable;
	}

	public boolean isRefreshing() {
		return refreshing;
	}
}
