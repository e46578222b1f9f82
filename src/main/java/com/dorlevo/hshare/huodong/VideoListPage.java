/*
 * Grid of videos submitted to one event, with tabs for all entries, the current user's entries and
 * featured entries. Each tab has its own HuodongUserAdapter over a SearchInfoRequest filtered by
 * the event id; adapters are created lazily and kept, so switching back reuses loaded pages.
 * showAdapter binds the chosen adapter to a two-column grid and loads its first page if it is
 * empty. The PagedListener callbacks onLoading and onLoaded toggle the progress bar and hint text.
 * initWith must run before the page is shown, because every query reads the event.
 */
package com.dorlevo.hshare.huodong;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.filelist.DetailLauncher;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.SearchInfoRequest;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class VideoListPage extends ContentPage implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,PagedListener {
	/**
	 * Set by initWith. When the event was built from only an id, its title is empty and
	 * refreshTabs starts VideoLoadTask to fetch the rest.
	 */
	Event event ;
	private HuodongUserAdapter currentAdapter;
	private HuodongUserAdapter myAdapter;
	private HuodongUserAdapter goodAdapter;
	private HuodongUserAdapter allAdapter;

	/**
	 * Every tab's query starts here, so all three are limited to this event.
	 */
	private SearchInfoRequest buildPageQuery() {
		return new SearchInfoRequest("128").setEventId(this.event.getId());
	}

	private void showAdapter(HuodongUserAdapter adapter) {
		currentAdapter = adapter;
		// The page becomes the listener on each switch, so loading callbacks from the new adapter
		// drive the shared progress bar and hint.
		currentAdapter.setListener(this);
		
		GridView currentView = (GridView) findViewById(R.id.gridEmpty);
		currentView.setNumColumns(2);
		currentView.setAdapter(currentAdapter);
		currentView.setOnItemClickListener(this);
		// An empty adapter fetches its first page. One with data calls onLoaded directly, so the
		// hint reflects the new tab rather than the previous one.
		if (currentAdapter.getCount() < 1) {
			currentAdapter.loadMore();
		} else {
			onLoaded(currentAdapter);
		}
	}

	private void refreshTabs() {
		RadioButton allFiles = (RadioButton) findViewById(R.id.rdoAllFiles);
		// Checking the radio button for the adapter in view keeps the tabs in step when the page
		// returns. The change listener is attached only after these checks.
		if (currentAdapter == allAdapter)
			allFiles.setChecked(true);
		RadioButton myFiles = (RadioButton) findViewById(R.id.rdoMyFiles);
		if (currentAdapter == myAdapter)
			myFiles.setChecked(true);
		RadioButton goodFiles = (RadioButton) findViewById(R.id.rdoGoodFiles);
		if (currentAdapter == goodAdapter)
			goodFiles.setChecked(true);
		RadioGroup rdoShowType = (RadioGroup) findViewById(R.id.rdoGroup);
		rdoShowType.setOnCheckedChangeListener(this);

		if(StringUtils.isEmpty(event.getTitle())){
			new VideoLoadTask(this).execute(new Void[0]);
		}
	}

	public VideoListPage initWith(FragmentMessageHandler handler, Event event) {
		super.init(handler);
		this.event = event;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle(R.string.huod_files);
		// currentAdapter survives view recreation, so a restored page shows the last tab instead
		// of resetting to all entries.
		if (currentAdapter == null) {
			allAdapter = new HuodongUserAdapter(this, buildPageQuery());
			allAdapter.setHuodong(event);
			showAdapter(allAdapter);
		} else {
			showAdapter(currentAdapter);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Check events that arrive while the page is paused or hidden are ignored, such as those
		// raised when refreshTabs re-checks a button.
		if (!isResumed() || isHidden()) {
			return;
		}

		switch (checkedId) {
		case R.id.rdoAllFiles:
			showAdapter(allAdapter);
			break;
		case R.id.rdoMyFiles:
			// This tab needs a signed-in user. If checkLogin fails, no adapter is switched in and
			// the previous grid stays.
			if (checkLogin()) {
				if (myAdapter == null) {
					// The user's uid narrows the event query, so this tab lists only that user's
					// entries.
					SearchInfoRequest querySelf = buildPageQuery().setUid(UserSession.getCurrentUser().getUid());
					myAdapter = new HuodongUserAdapter(this, querySelf);
					myAdapter.setHuodong(event);
				}
				showAdapter(myAdapter);
			}
			break;
		case R.id.rdoGoodFiles:
			if (goodAdapter == null) {
				// Featured entries use the same event query with the order "fine".
				goodAdapter = new HuodongUserAdapter(this, buildPageQuery().setOrder("fine"));
				goodAdapter.setHuodong(event);
			}
			showAdapter(goodAdapter);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_huod_files, container, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Tabs are re-synced only when the page becomes visible while resumed.
		if (!hidden && isResumed()) {
			refreshTabs();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Info fileInfo = (Info) currentAdapter.getItemAt(position);
		new DetailLauncher(this, getActivity(), fileInfo).loadDetails();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshTabs();
	}

	
	@Override
	public void onLoaded(PagedListAdapter adapter) {
		// Any exception here, such as from a missing view, is swallowed, and the callback then
		// does nothing.
		try{
		findViewById(R.id.progBar).setVisibility(View.GONE);
		TextView lblLoadTips = (TextView) findViewById(R.id.lblLoadTips);
		// Only an empty adapter shows no_data, in larger text than the loading hint. A null
		// adapter or one with items hides the hint.
		if (adapter!=null&&adapter.getCount()<1){
			lblLoadTips.setTextSize(20);
			lblLoadTips.setVisibility(View.VISIBLE);
			lblLoadTips.setText(R.string.no_data);
		}else {
			lblLoadTips.setVisibility(View.GONE);
		}
		}catch (Exception e) {
		}
	}

	@Override
	public void onLoading(PagedListAdapter adapter) {
		try{
		findViewById(R.id.progBar).setVisibility(View.VISIBLE);
		TextView lblLoadTips = (TextView) findViewById(R.id.lblLoadTips);
		lblLoadTips.setVisibility(View.VISIBLE);
		lblLoadTips.setTextSize(14);
		lblLoadTips.setText(R.string.data_is_loading);
		}catch (Exception e) {
		}
	}
}
