/*
 * Pull-to-refresh page that lets the user pick friends from a supplied adapter and hand them back.
 * setup must run before the page is shown, because loadData, onDataLoaded and onActivityCreated
 * all use the adapter it stores. Tapping a row toggles that friend in the adapter's selection and
 * redraws the list. The confirm button passes the adapter's selected list to the callback, if one
 * is set, and closes the page.
 */
package com.dorlevo.hshare.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BaseRecordAdapter;
import com.dorlevo.hshare.page.RefreshablePage;
import com.lanvaza.sdk.disk.InviteItem2;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class FriendSelectPage extends RefreshablePage implements View.OnClickListener, AdapterView.OnItemClickListener {
	private BaseRecordAdapter friendAdapter;
	/**
	 * Set directly or through setCallback; while it is null, confirming only closes the page.
	 */
	public FriendSelectListener callback;

	public FriendSelectPage setup(FragmentMessageHandler parent, BaseRecordAdapter friendAdapter) {
		super.init(parent);
		this.friendAdapter = friendAdapter;
		return this;
	}
	
	public void setCallback(FriendSelectListener callback) {
		this.callback = callback;
	}

	@Override
	public void loadData() {
		try {
			// Any exception from the refresh is swallowed, so a failed load leaves the current
			// list on screen.
			friendAdapter.getRepository().refresh();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDataLoaded() {
		// The refreshed first page replaces the list, and paging goes on from there.
		friendAdapter.getRepository().flushPage();
		friendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle("选择好友");

		// The cast relies on the pullable list layout inflated in onCreateView giving a ListView
		// as its refreshable view.
		ListView listView = (ListView) getRefreshableView();
		listView.setAdapter(friendAdapter);
		listView.setOnItemClickListener(this);
		// This page is its own confirm handler, so onClick below is reached through the page's
		// confirm button.
		setPageConfirmButton(this);
	}

	@Override
	public void onClick(View v) {
		if(callback != null) {
			callback.onSelected(friendAdapter.getSelectedList());
		}
		closePage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_list_pullable, container, false);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		InviteItem2 friend = (InviteItem2) parent.getItemAtPosition(position);
		if (friendAdapter.isSelected(friend)) {
			friendAdapter.removeSelected(friend);
		} else {
			friendAdapter.select(friend);
		}
		// Without this notify, bindView would not run again and the row's choice icon would keep
		// its old state.
		friendAdapter.notifyDataSetChanged();
	}
}
