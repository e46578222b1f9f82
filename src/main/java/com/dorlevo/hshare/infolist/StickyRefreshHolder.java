/*
 * Same load cycle as ListRefreshHolder, for a sticky-header list backed by a HeaderAdapter.
 * startRefresh places the shared header, adapter and click listener on the list; RefreshTask then
 * calls loadInBackground on a worker thread and onLoaded on the UI thread.
 */
package com.dorlevo.hshare.infolist;

import android.view.View;
import android.widget.AdapterView;

import se.emilsjolander.stickylistheaders.PullToRefreshStickyHeadListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StickyRefreshHolder extends PullRefreshHolder {

	private HeaderAdapter adapter;

	private View headerView;

	private AdapterView.OnItemClickListener itemClickListener;

	public StickyRefreshHolder(
			PullToRefreshStickyHeadListView refreshable,
			HeaderAdapter adapter, View headerView, AdapterView.OnItemClickListener clickListener) {
		super(refreshable);
		this.adapter = adapter;
		this.headerView = headerView;
		this.itemClickListener = clickListener;
	}

	@Override
	public void startRefresh() {
		// After the base setup the header is removed then added, so repeated starts never add it
		// to this list twice.
		super.startRefresh();
        ((StickyListHeadersListView) getContentView()).removeHeaderView(headerView);
        ((StickyListHeadersListView) getContentView()).addHeaderView(headerView);
        ((StickyListHeadersListView) getContentView()).setAdapter(adapter);
        ((StickyListHeadersListView) getContentView()).setOnItemClickListener(itemClickListener);
		// An empty adapter starts its first load after 300 ms.
		if (adapter.getCount() < 1) {
			scheduleCompleteRefresh();
		}
	}

	public void loadInBackground() {
		// Exceptions from the refresh are dropped so the task still reaches onLoaded and closes
		// the indicator.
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
