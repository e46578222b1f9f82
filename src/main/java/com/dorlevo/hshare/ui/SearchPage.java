/*
 * Shows a refreshable list of search results for a keyword typed into a search box, and opens a
 * detail page when a result is tapped. The adapter wraps one SearchInfoRequest. The search key
 * sets the keyword on that request and schedules a refresh. loadData asks the adapter's repository
 * to refresh, and onDataLoaded flushes the page and redraws the list. Both use resultAdapter,
 * which exists only after onActivityCreated has run.
 */
package com.dorlevo.hshare.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.api.SearchInfoRequest;

public class SearchPage extends com.dorlevo.hshare.page.RefreshablePage
        implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	private EditText searchInput;
	private com.dorlevo.hshare.filelist.InfoAdapter resultAdapter;
	/**
	 * Kept for the page's whole life, so each later refresh reuses the last keyword set in
	 * onEditorAction, even after the adapter is rebuilt.
	 */
	private SearchInfoRequest searchRequest = new SearchInfoRequest("127", true);

	@Override
	public void loadData() {
		try {
			// Any exception is printed and swallowed, so the caller never sees a failed refresh.
			resultAdapter.getRepository().refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDataLoaded() {
		resultAdapter.getRepository().flushPage();
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A new adapter is built on each activity creation, but it wraps the same searchRequest,
		// so the current keyword carries over.
		resultAdapter = new com.dorlevo.hshare.filelist.InfoAdapter(this, searchRequest);
		ListView list = (ListView) getRefreshableView();
		list.setAdapter(resultAdapter);
		list.setOnItemClickListener(this);
		// restore scroll position if previously paged
		list.setSelectionFromTop(resultAdapter.getStartIndex(), resultAdapter.getPageSize());

		// A first load is scheduled only when the adapter has no rows yet.
		if (resultAdapter.getCount() < 1) {
			startRefreshDelayed();
		}

		searchInput = (EditText) findViewById(R.id.txtSearch);
		searchInput.setOnEditorActionListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_search, null);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search key is handled. Returning false leaves the event unconsumed, even after
		// a search.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String key = searchInput.getText().toString();
			searchRequest.setKeyword(key);
			startRefreshDelayed();

			InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
			// With the keyboard showing after typing, this toggle hides it.
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Info info = (Info) parent.getItemAtPosition(position);
		// The tapped row's Info opens a comment detail page that replaces the root page.
		replaceRootPage(new com.dorlevo.hshare.filelist.CommentDetailPage().withInfo(this, info));
	}
}
