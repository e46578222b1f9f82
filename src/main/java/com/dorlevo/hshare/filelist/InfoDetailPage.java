/*
 * Shows an Info with a header and one grid that switches between attached files and comments
 * through the data-type radio group; the view-type group stays hidden. The file adapter is chosen
 * once from detail's file type: types 2 and 5 get MusicFileAdapter with true and false, and other
 * types get OtherFileAdapter. onLoading and onLoaded drive the progress bar and the loading or
 * empty tip. Tapping a file of type 2 or 5 opens MusicPlayPage over the whole file list, and other
 * taps go to the base page.
 */
package com.dorlevo.hshare.filelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.MusicPlayPage;
import com.lanvaza.sdk.api.InfoNsListRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.ui.PagedListAdapter;

public class InfoDetailPage extends InfoDetailBasePage implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * The page opens on the files tab.
	 */
	private boolean showResources = true;
	private PagedListAdapter fileAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_info_detail, container, false);
	}
	
	/**
	 * Rebinds the grid to the current tab's adapter, always as one column without padding. When
	 * the adapter already has items, no load will happen, so onLoaded is called directly to hide
	 * the progress bar and set the tip.
	 */
	private void showDataList() {
		GridView gridEmpty = (GridView) findViewById(R.id.gridEmpty);
		gridEmpty.setPadding(0, 0, 0, 0);
		gridEmpty.setNumColumns(1);
		if(!showResources) {
			findViewById(R.id.layoutComment).setVisibility(View.VISIBLE);
			gridEmpty.setAdapter(commentAdapter);
			if(commentAdapter.getCount() < 1) {
				commentAdapter.loadMore();
			}
			else
				onLoaded(commentAdapter);
		}
		else {
			findViewById(R.id.layoutComment).setVisibility(View.GONE);
			gridEmpty.setAdapter(fileAdapter);
			if(fileAdapter.getCount() < 1) {
				fileAdapter.loadMore();
			}
			else
				onLoaded(fileAdapter);
		}
		gridEmpty.setOnItemClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshHeader();
		
		findViewById(R.id.rdoGroupViewType).setVisibility(View.GONE);
		RadioGroup rdoGroup = (RadioGroup) findViewById(R.id.rdoGroupDataType);
		rdoGroup.setOnCheckedChangeListener(this);
		
		InfoNsListRequest filesReq = new InfoNsListRequest(detail.getId());
		// Kept across view recreation, so a returning page reuses its loaded files and listener.
		if(fileAdapter == null) {
			switch(detail.getFileType()) {
			case 2:fileAdapter = new MusicFileAdapter(getActivity(), 
					filesReq, true);break;
			case 5:fileAdapter =
					new MusicFileAdapter(getActivity(), filesReq, false);break;
			default:fileAdapter = new OtherFileAdapter(getActivity(), 
					filesReq);break;
			}
			fileAdapter.setListener(this);
		}
		showDataList();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Changes arriving while the page is not resumed are dropped, leaving showResources and
		// the grid unchanged.
		if(!isResumed())
			return;
		switch(checkedId) {
		case R.id.rdoResource:showResources = true;break;
		case R.id.rdoComment:showResources = false;break;
		}
		showDataList();
	}
	
	@Override
	public void onLoaded(PagedListAdapter adapter) {
		// Exceptions are swallowed, so a callback that finds a view missing does nothing instead
		// of crashing.
		try {
			View loading = findViewById(R.id.progBar);
			loading.setVisibility(View.GONE);
			TextView tips = (TextView) findViewById(R.id.lblLoadTips);
			if(adapter.getCount() < 1) {
				// The no-data tip uses size 20, larger than the loading tip's 14.
				tips.setTextSize(20);
				tips.setVisibility(View.VISIBLE);
				tips.setText(R.string.no_data);
			}
			else {
				tips.setVisibility(View.GONE);
			}
		}catch(Exception e) {
			
		}
	}

	@Override
	public void onLoading(PagedListAdapter adapter) {
		try {
			findViewById(R.id.progBar).setVisibility(View.VISIBLE);
			TextView tips = (TextView) findViewById(R.id.lblLoadTips);
			tips.setVisibility(View.VISIBLE);
			tips.setTextSize(14);
			tips.setText(R.string.data_is_loading);
		}catch(Exception e) {
			
		}
	}

	@Override
	protected void refreshHeader() {
		// The small picture is the header icon; tapping it opens InfoBriefPage through the base
		// onClick.
		ImageView iconView = (ImageView) findViewById(R.id.icon);
		loadImage(iconView, detail.getSmallPicUrl(), R.drawable.hs_homepage_pic_to);
		iconView.setOnClickListener(this);
		super.refreshHeader();
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
			int position, long id) {
		MusicPlayPage player = null;
		// Only a file opens the player; a comment (on the comments tab) goes to the base handling.
		switch (parent.getItemAtPosition(position) instanceof FileItem ? detail.getFileType() : 0) {
		case 2:
		case 5:
			// position indexes the file repository's item list, the same list the grid shows, so
			// the player starts on the tapped track.
			player = new MusicPlayPage().initPlayer(this,
					fileAdapter.getRepository().getItems(), position,
					detail.getBigPicUrl());
			break;
		default:
			super.onItemClick(parent, view, position, id);
			break;
		}
		if(player != null)
			replaceRootPage(player);
	}

}
