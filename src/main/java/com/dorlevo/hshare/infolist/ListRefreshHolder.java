/*
 * Binds one pull-to-refresh ListView to a PagedListAdapter and loads it through the
 * PullRefreshHolder cycle. startRefresh wires the list; RefreshTask later calls loadInBackground
 * on a worker thread and onLoaded on the UI thread.
 */
package com.dorlevo.hshare.infolist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvaza.sdk.ui.PagedListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ListRefreshHolder extends PullRefreshHolder {

	private PagedListAdapter adapter;

	private View headerView;

	private AdapterView.OnItemClickListener itemClickListener;

	public ListRefreshHolder(PullToRefreshBase refreshable,
			PagedListAdapter adapter, View headerView,
			AdapterView.OnItemClickListener clickListener) {
		super(refreshable);
		this.adapter = adapter;
		this.headerView = headerView;
		this.itemClickListener = clickListener;
	}

	public void startRefresh() {
		// Removing before adding keeps the shared header from being added twice to this list when
		// startRefresh runs again.
		super.startRefresh();
		((ListView) getContentView()).removeHeaderView(headerView);
		((ListView) getContentView()).addHeaderView(headerView);
		((ListView) getContentView()).setAdapter(adapter);
		((ListView) getContentView()).setOnItemClickListener(itemClickListener);
		// An empty adapter starts its first load after 300 ms.
		if (adapter.getCount() < 1) {
			scheduleCompleteRefresh();
		}
	}

	public void loadInBackground() {
		// Any exception from the repository refresh is dropped, so onLoaded still runs and the
		// pull indicator still closes.
		try {
			adapter.getRepository().refresh();
		} catch (Exception e) {
		}
	}

	public void onLoaded() {
		adapter.getRepository().flushPage();
		adapter.notifyDataSetChanged();
	}
}
