/*
 * Grid page that lists interests from a LikeAdapter and lets the user toggle each one. onCreate
 * builds the adapter, and onActivityCreated attaches it to the grid, registers this page as its
 * paging listener and asks for a page if it holds no items. The adapter then calls onLoading and
 * onLoaded, which switch the progress bar and tip label between the loading, empty and hidden
 * states.
 */
package com.dorlevo.hshare.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.infolist.LikeAdapter;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.disk.Interest;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;

public class HobbyFragment extends ContentPage implements AdapterView.OnItemClickListener,
		PagedListener {
	private PagedListAdapter adapter;

	@Override
	public void onLoaded(PagedListAdapter d) {
		try {
			findViewById(R.id.progBar).setVisibility(View.GONE);
			TextView tips = (TextView) findViewById(R.id.lblLoadTips);
			if (adapter.getCount() < 1) {
				tips.setTextSize(20);
				tips.setVisibility(View.VISIBLE);
				tips.setText(R.string.no_data);
			} else {
				tips.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onLoading(PagedListAdapter d) {
		try {
			findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			TextView tips = (TextView) findViewById(R.id.lblLoadTips);
			tips.setVisibility(View.VISIBLE);
			tips.setTextSize(14);
			tips.setText(R.string.data_is_loading);
		} catch (Exception e) {
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		GridView gridView = (GridView) findViewById(R.id.gridEmpty);
		if (adapter != null) {
			// Set the adapter
			gridView.setNumColumns(2);
			// The same margin serves as column spacing and as left and right padding, so the gaps
			// at the edges match the gap between the two columns.
			int margin = getResources().getDimensionPixelSize(
					R.dimen.hs_pg_edge_margin);
			gridView.setHorizontalSpacing(margin);
			gridView.setPadding(margin, 0, margin, 0);
			gridView.setAdapter(adapter);
			adapter.setListener(this);
			// The adapter is created in onCreate, so it outlives a recreated view; if it already
			// holds items, no new load is started.
			if (adapter.getCount() < 1) {
				adapter.loadMore();
			}
			gridView.setOnItemClickListener(this);
		}
		this.setPageTitle(getString(R.string.hobby_setting));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new LikeAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.hs_pg_grid, container, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Interest interest = (Interest) parent.getItemAtPosition(position);
		// The selection state is kept by InterestRequest; the adapter is only told to redraw.
		InterestRequest.getInstance().toggle(interest.getId());
		adapter.notifyDataSetChanged();
	}

}
