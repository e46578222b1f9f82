/*
 * Pull-to-refresh list of apps backed by ApkPageRequest; tapping a row opens ApkDetailPage for
 * that app. loadData refreshes the repository, and onDataLoaded flushes the page into the adapter
 * and redraws it. Both use the adapter made in onActivityCreated, so that must run first.
 */
package com.dorlevo.hshare.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.RefreshablePage;

public class AppMarketPage extends RefreshablePage implements AdapterView.OnItemClickListener{

	private ApkListAdapter adapter = null;

	@Override
	public void loadData() {
		try {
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
		setPageTitle("");
		if(adapter == null) {
			adapter = new ApkListAdapter(getActivity(), new ApkPageRequest());
		}
		
		ListView listView = (ListView)getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		listView.setSelectionFromTop(adapter.getStartIndex(), adapter.getPageSize());
		// Only an empty adapter starts a delayed refresh; a kept adapter that already has rows is
		// shown as is.
		if(adapter.getCount() < 1) {
			startRefreshDelayed();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_list_pullable, container, false);
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		ApkInfo apk = (ApkInfo)adapterView.getItemAtPosition(pos);
		ApkDetailPage detailPage = new ApkDetailPage();
		detailPage.init(this);
		detailPage.setApkInfo(apk);
		replaceRootPage(detailPage);
	}

}
