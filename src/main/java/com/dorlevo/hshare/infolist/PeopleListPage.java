/*
 * Shows a paged list of users and opens a user's space on tap. withRequest must run before
 * onActivityCreated, which builds the PeopleAdapter from the stored request and title. loadData
 * and onDataLoaded are the RefreshablePage hooks for a load: the first refreshes the adapter's
 * repository, the second flushes the fetched page into it and redraws the list. An empty adapter
 * triggers a delayed first load.
 */
package com.dorlevo.hshare.infolist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.RefreshablePage;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class PeopleListPage extends RefreshablePage implements
		AdapterView.OnItemClickListener {
	private PagedRequest peopleRequest;

	private String title;

	private PeopleAdapter adapter;

	public PeopleListPage withRequest(FragmentMessageHandler handler,
			PagedRequest peopleRequest, String title) {
		super.init(handler);
		this.peopleRequest = peopleRequest;
		this.title = title;
		return this;
	}

	@Override
	public void loadData() {
		try {
			// A failed refresh is only printed, so the exception does not leave loadData.
			adapter.getRepository().refresh();
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	@Override
	public void onDataLoaded() {
		adapter.getRepository().flushPage();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setPageTitle(title);
		adapter = new PeopleAdapter(getActivity(), peopleRequest);
		ListView listView = (ListView) this.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setSelectionFromTop(adapter.getStartIndex(), adapter.getPageSize());
		// Nothing to show yet, so the first load starts after a short delay.
		if (adapter.getCount() < 1) {
			startRefreshDelayed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_info, null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		UserInfo user = (UserInfo) adapterView.getItemAtPosition(position);
		// The tapped row's UserInfo opens that user's SpacePage in place of the current root page.
		replaceRootPage(new SpacePage().withUser(this, user));
	}
}
