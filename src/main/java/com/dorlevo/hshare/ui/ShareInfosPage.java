/*
 * Lists shared items under three tabs: square, recommended and friends. Each tab has its own
 * InfoAdapter and SearchInfoRequest, and only one is shown at a time. switchAdapter saves the
 * outgoing list's scroll position into the old adapter, installs the new adapter, and reloads when
 * the new request's filter type or order differs from the page-wide menuType and menuSort.
 * SortMenuController also writes those two fields. loadData and onDataLoaded act on whichever
 * adapter is current. The friends tab needs a login and is rebuilt whenever the session's uid JSON
 * changes.
 */
package com.dorlevo.hshare.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.api.SearchInfoRequest;

public class ShareInfosPage extends com.dorlevo.hshare.page.RefreshablePage
		implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	RadioGroup tabGroup;
	// adapters for sub pages
	com.dorlevo.hshare.filelist.InfoAdapter squareAdapter, recommendAdapter, friendsAdapter; // for square, recommend,
	// friends
	com.dorlevo.hshare.filelist.InfoAdapter currentAdapter;
	// for friends page, user ids the friends adapter was created with
	String menuSort = "", friendsUserId;
	/**
	 * A value of -1 together with an empty menuSort is the "all" choice from SortMenuController;
	 * switchAdapter copies both onto each tab's request.
	 */
	int menuType = -1;

	private void switchAdapter(com.dorlevo.hshare.filelist.InfoAdapter adapter) {
		ListView list = (ListView) getRefreshableView();
		if (currentAdapter != null) { // remember previous page for scroll
			// position
			currentAdapter.setStartIndex(list.getFirstVisiblePosition());
			View firstChild = list.getChildAt(0);
			// The pageSize slot holds the first row's top offset in pixels, which
			// setSelectionFromTop reads back later; it is 0 when the list has no child views.
			currentAdapter.setPageSize((firstChild == null) ? 0 : firstChild.getTop());
			currentAdapter.setListener(null);
		}
		currentAdapter = adapter;
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setSelectionFromTop(adapter.getStartIndex(), adapter.getPageSize());

		SearchInfoRequest request = (SearchInfoRequest) currentAdapter.getRepository();
		// If the filter and order match, rows are reused: switching back to square with 20 loaded
		// rows sends no request, and only an empty adapter reloads.
		if (request.getFilterType() == menuType && menuSort.equals(request.getOrder())) {
			if (currentAdapter.getCount() < 1) {
				startRefreshDelayed();
			}
		} else {
			// load data when switching to another adapter(while page type or
			// sort is changed)
			request.setFilterType(menuType);
			request.setOrder(menuSort);
			startRefreshDelayed();
		}
	}

	@Override
	public void loadData() {
		try {
			// Any exception is swallowed silently.
			currentAdapter.getRepository().refresh();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDataLoaded() {
		currentAdapter.getRepository().flushPage();
		currentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// main tabs initializing
		tabGroup = (RadioGroup) findViewById(R.id.rdoGroup);
		if (currentAdapter == null) {// first loading should be square page
			squareAdapter = new com.dorlevo.hshare.filelist.InfoAdapter(this,
					new SearchInfoRequest("127", true));
			switchAdapter(squareAdapter);
		} else if (currentAdapter == friendsAdapter
				&& !UserSession.isLoggedIn()) {
			// Falls back to square when the friends tab was showing but the user has since logged
			// out.
			switchAdapter(squareAdapter);
		} else {
			switchAdapter(currentAdapter);
		}

		tabGroup.setOnCheckedChangeListener(this);

		// set sub menu
		findViewById(R.id.pageHeadMenus).setOnClickListener(new SortMenuController(this));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rdoGuangChang:
			switchAdapter(squareAdapter);
			break;
		case R.id.rdoTuiJian:
			// create adapter on demand
			if (recommendAdapter == null) {
				recommendAdapter = new com.dorlevo.hshare.filelist.InfoAdapter(this,
						new SearchInfoRequest("199", true));
			}
			switchAdapter(recommendAdapter);
			break;
		case R.id.rdoFriends:
			// When login fails, checking the square tab fires this listener again with
			// rdoGuangChang, which switches to the square adapter.
			if (!checkLogin()) {
				group.check(R.id.rdoGuangChang); // switch back to page first
				// tab
				break;
			}
			// create or recreate adapter on demand
			if (friendsAdapter == null || !UserSession.getNoteUidsJson().equals(friendsUserId)) {
				// Comparing against the uid JSON the adapter was made with means a changed friends
				// list gets a fresh request instead of stale rows.
				friendsUserId = UserSession.getNoteUidsJson();
				friendsAdapter = new com.dorlevo.hshare.filelist.InfoAdapter(this,
						new SearchInfoRequest("126", true).setUid(friendsUserId));
			}
			switchAdapter(friendsAdapter);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_share_infos, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Info info = (Info) parent.getItemAtPosition(position);
		replaceRootPage(new com.dorlevo.hshare.filelist.CommentDetailPage().withInfo(this, info));
	}

}
