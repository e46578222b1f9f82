/*
 * User search page. A single-column grid lists results from a PeopleAdapter backed by
 * UserSearchRequest, and tapping a result opens that user's space page. The search button writes
 * the trimmed text into the request and refreshes the adapter. The adapter's loading callbacks
 * then toggle the progress bar and the tips label.
 */
package com.dorlevo.hshare.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.infolist.PeopleAdapter;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.api.UserSearchRequest;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;
import com.dorlevo.hshare.infolist.SpacePage;

public class PeopleSearchPage extends ContentPage implements
		View.OnClickListener, AdapterView.OnItemClickListener, PagedListener
{
	private PagedListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setPageTitle(getString(R.string.search_people));
		findViewById(R.id.btnSearch).setOnClickListener(this);
		
		// The adapter survives view recreation.
		if (adapter == null) {
			adapter = new PeopleAdapter(getActivity(), new UserSearchRequest());
			adapter.setListener(this);
		}
		GridView gv = (GridView) findViewById(R.id.gridEmpty);
		gv.setNumColumns(1);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

		if (adapter.getCount() < 1) {
			adapter.loadMore();	
		}
		else {
			onLoaded(adapter);
		}
	}

	@Override
	public void onClick(View v)
	{
		String sUserName = ((EditText)findViewById(R.id.txtSearch)).getText().toString().trim();
		((UserSearchRequest)adapter.getRepository()).setUsername(sUserName);
		hideInputBox();
		// Reloads the results using the new name.
		adapter.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.hs_pg_files_grid, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Object u = parent.getItemAtPosition(position);
		replaceRootPage(new SpacePage().withUser(this, (UserInfo) u));
	}

	@Override
	public void onLoaded(PagedListAdapter listAdapter)
	{
		try {
			findViewById(R.id.progBar).setVisibility(View.GONE);
			TextView lblTips = (TextView) findViewById(R.id.lblLoadTips);

			// An empty result shows larger no-data text (20) than the loading text (14).
			if (adapter.getCount() < 1) {
				lblTips.setTextSize(20f);
				lblTips.setVisibility(View.VISIBLE);
				// 服务器上什么都没有准备
				lblTips.setText(R.string.no_data);
			}
			else {
				lblTips.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
		}
	}

	@Override
	public void onLoading(PagedListAdapter listAdapter)
	{
		try {
			findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			TextView lblTips = (TextView) findViewById(R.id.lblLoadTips);

			lblTips.setVisibility(View.VISIBLE);
			lblTips.setTextSize(14f);
			// 信息正在装载...
			lblTips.setText(R.string.data_is_loading);
		}
		catch (Exception e) {
		}
	}
}
