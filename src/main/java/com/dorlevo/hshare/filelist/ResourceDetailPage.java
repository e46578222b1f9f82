/*
 * Shows an Info with a header and a grid that switches between attached files and comments, with a
 * second radio group choosing the file layout: a list in one column, small grid in five, big image
 * in two. File type 1 starts in list mode and offers list and big grid, while other types start in
 * big image mode and offer small and big grid. In a grid mode, tapping a file plays all files as
 * video for type 1 or opens the image viewer for other types; in list mode it opens only that
 * file. onLoading and onLoaded drive the progress bar and tip.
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

import com.dorlevo.hshare.PlayViedoActivity;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.VideoOpener;
import com.dorlevo.hshare.page.BatchImageDialog;
import com.lanvaza.sdk.api.InfoNsListRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.ui.PagedListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ResourceDetailPage extends InfoDetailBasePage implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * The page opens on the files tab.
	 */
	private boolean showResources = true;
	private FileItemAdapter fileAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_info_detail, container, false);
	}
	
	/**
	 * Shows the view-type group only on the files tab and sets columns from the adapter's mode:
	 * list 1, small grid 5, big image 2, and comments 1. When the chosen adapter already has
	 * items, onLoaded is called directly because no load will clear the progress bar.
	 */
	private void showDataList() {
		GridView gridEmpty = (GridView) findViewById(R.id.gridEmpty);
		if(!showResources) {
			findViewById(R.id.rdoGroupViewType).setVisibility(View.GONE);
			findViewById(R.id.layoutComment).setVisibility(View.VISIBLE);
			gridEmpty.setNumColumns(1);
			gridEmpty.setAdapter(commentAdapter);
			if(commentAdapter.getCount() < 1) {
				commentAdapter.loadMore();
			}
			else
				onLoaded(commentAdapter);
		}
		else {
			findViewById(R.id.rdoGroupViewType).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutComment).setVisibility(View.GONE);
			switch(fileAdapter.getViewType()) {
			case FileItemAdapter.ViewTypeList: gridEmpty.setNumColumns(1); break;
			case FileItemAdapter.ViewTypeGrid: gridEmpty.setNumColumns(5); break;
			case FileItemAdapter.ViewTypeBigImage:gridEmpty.setNumColumns(2);break;
			}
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
		
		RadioGroup rdoGroup = (RadioGroup) findViewById(R.id.rdoGroupDataType);
		rdoGroup.setOnCheckedChangeListener(this);
		RadioGroup viewGroup = (RadioGroup) findViewById(R.id.rdoGroupViewType);
		viewGroup.setOnCheckedChangeListener(this);
		
		// The adapter and its first mode are set once; a recreated view reuses the kept adapter
		// and whatever mode it then holds.
		if(fileAdapter == null) {
			fileAdapter = new FileItemAdapter(getActivity(), 
					new InfoNsListRequest(detail.getId()) );
			fileAdapter.setListener(this);
			// The mode is set on the adapter directly because the check() call below runs before
			// resume and is ignored by onCheckedChanged.
			if(detail.getFileType() == 1) {
				fileAdapter.setViewType(FileItemAdapter.ViewTypeList);
				viewGroup.check(R.id.rdoViewTypeList);
			}
			else {
				fileAdapter.setViewType(FileItemAdapter.ViewTypeBigImage);
				viewGroup.check(R.id.rdoViewTypeBigGrid);
			}
		}
		// Runs on each view creation because the hidden button belongs to the new view: type 1
		// hides the small grid, and other types hide the list.
		if(detail.getFileType() == 1)
			findViewById(R.id.rdoViewTypeSmallGrid).setVisibility(View.GONE);
		else
			findViewById(R.id.rdoViewTypeList).setVisibility(View.GONE);
		showDataList();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// check() calls in onActivityCreated fire this listener before the page is resumed;
		// ignoring them avoids a second showDataList during setup.
		if(!isResumed())
			return;
		switch(checkedId) {
		case R.id.rdoResource:showResources = true;break;
		case R.id.rdoComment:showResources = false;break;
		// A view-type change also reaches showDataList, which resets the column count and rebinds
		// the adapter so rows redraw in the new mode.
		case R.id.rdoViewTypeList:fileAdapter.setViewType(FileItemAdapter.ViewTypeList);break;
		case R.id.rdoViewTypeBigGrid:fileAdapter.setViewType(FileItemAdapter.ViewTypeBigImage);break;
		case R.id.rdoViewTypeSmallGrid:fileAdapter.setViewType(FileItemAdapter.ViewTypeGrid);break;
		}
		showDataList();
	}
	
	@Override
	public void onLoaded(PagedListAdapter adapter) {
		try {
			View loading = findViewById(R.id.progBar);
			loading.setVisibility(View.GONE);
			TextView tips = (TextView) findViewById(R.id.lblLoadTips);
			// The no-data tip uses size 20, larger than the loading tip's 14.
			if(adapter.getCount() < 1) {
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
		Object item = parent.getItemAtPosition(position);
		if(item instanceof FileItem) {
			if(fileAdapter.getViewType() == FileItemAdapter.ViewTypeBigImage ||
					fileAdapter.getViewType() == FileItemAdapter.ViewTypeGrid) {
				if(detail.getFileType() == 1) {
					// URLs are collected in repository order, so the player's index matches the
					// tapped position.
					List<String> urlList = new ArrayList<String>();
					@SuppressWarnings("unchecked")
					List<FileItem> items = (List<FileItem>) fileAdapter.getRepository().getItems();
					for(FileItem file: items)
						urlList.add(file.getCachedDownloadUrl());
					startActivity(PlayViedoActivity.createIntent(getActivity(), urlList, position));
					return;
				}
				// Non-type-1 files open in the image viewer over the whole repository, starting at
				// the tapped position.
				replaceRootPage(new BatchImageDialog().setup(this, detail, fileAdapter.getRepository(), position));
			}
			else
				new VideoOpener(getActivity()).openFile((FileItem) item);
			return;
		}
		// Comments fall through to the base handling, which opens the author's space.
		super.onItemClick(parent, view, position, id);
	}

}
