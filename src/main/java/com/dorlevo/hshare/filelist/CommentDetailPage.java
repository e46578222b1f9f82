/*
 * Shows one Info as a comment list whose header row holds the post: its big picture scaled to the
 * screen width, a horizontal strip of attached files, the title, brief and date. onCreateView
 * inflates the page, and onActivityCreated attaches the header and comment adapter, then either
 * fetches missing details through InfoLoadTask or fills the header at once. File taps open
 * BatchImageDialog at the tapped index, and other taps go to the base page. onPause stores the
 * comment list's scroll position in the comment adapter, and onResume restores it.
 */
package com.dorlevo.hshare.filelist;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.BatchImageDialog;
import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.api.InfoNsListRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.widget.HorizontalListView;

public class CommentDetailPage extends InfoDetailBasePage {

	/**
	 * Created on the first header refresh of an Info that has files, then kept, so later refreshes
	 * only load when it is still empty.
	 */
	private PagedListAdapter fileAdapter;
	private View headerView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// detail must already be set by withInfo, because its id is read here before any view
		// exists.
		BackgroundTasks.execute("infodetail", "enter", detail.getId());
		return inflater.inflate(R.layout.hs_pg_comment_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView lstEmpty = (ListView) findViewById(R.id.lstEmpty);
		// The header view is reused across view recreation; it leaves the old list and is added to
		// each newly created list.
		if(headerView == null)
			headerView = View.inflate(getActivity(), R.layout.hs_pg_info_detail_post, null);
		else if(headerView.getParent() != null)
			((ViewGroup) headerView.getParent()).removeViewInLayout(headerView);
		lstEmpty.addHeaderView(headerView);
		lstEmpty.setAdapter(commentAdapter);
		lstEmpty.setOnItemClickListener(this);
		// Only an empty adapter triggers a load, so a kept adapter shows its items again without a
		// new request.
		if(commentAdapter.getCount() < 1)
			commentAdapter.loadMore();
		
		// An empty title is taken to mean the Info came without its details, so they are fetched
		// in the background and the header is filled only when InfoLoadTask succeeds.
		if(StringUtils.isEmpty(detail.getTitle())) {
			InfoLoadTask task = new InfoLoadTask(this);
			task.execute();
		}
		else
			refreshHeader();
	}
	
	@Override
	public void onLoaded(PagedListAdapter adapter) {
		View loading = findViewById(R.id.progBar);
		loading.setVisibility(View.GONE);
	}

	@Override
	public void onLoading(PagedListAdapter adapter) {
		View loading = findViewById(R.id.progBar);
		loading.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void refreshHeader() {
		super.refreshHeader();
		ImageView iconView = (ImageView) findViewById(R.id.icon);
		if(StringUtils.isEmpty(detail.getBigPicUrl()))
			iconView.setVisibility(View.GONE);
		else {
            iconView.setVisibility(View.VISIBLE);
    		// Without both dimensions the layout's own size is kept. With them, the picture fills
    		// the screen width less 16dp and keeps its aspect ratio, multiplying before dividing
    		// to keep integer precision: 1080px at density 3 gives width 1032, and an 800x600
    		// picture gets height 1032*600/800 = 774.
    		if(detail.getPicWidth() != 0 && detail.getPicHeight() != 0) {
    			DisplayMetrics dm = getActivity().getResources().getDisplayMetrics(); 
    			int padding = (int) (16*dm.density);
    			ViewGroup.LayoutParams params = iconView.getLayoutParams();
    			params.height = (dm.widthPixels - padding)*detail.getPicHeight()/detail.getPicWidth();
    			params.width = dm.widthPixels - padding;
    		}
    		loadImage(iconView, detail.getBigPicUrl(), R.drawable.hs_homepage_pic_to);
        }
		HorizontalListView lstFiles = (HorizontalListView) findViewById(R.id.lstFiles);
		if(detail.hasFile()) {
			lstFiles.setVisibility(View.VISIBLE);
			if(fileAdapter == null) {
				fileAdapter = new FileSimpleAdapter(getActivity(), 
						new InfoNsListRequest(detail.getId()));
				lstFiles.setAdapter(fileAdapter);
			}
			if(fileAdapter.getCount() < 1)
				fileAdapter.loadMore();
			lstFiles.setOnItemClickListener(this);
		}
		else
			lstFiles.setVisibility(View.GONE);
		
		((TextView) findViewById(R.id.lblBrief)).setText(detail.getDescription());
		((TextView) findViewById(R.id.lblDate)).setText(detail.getDateText());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Object item = parent.getItemAtPosition(position);
		if(item instanceof FileItem) {
			// For taps in lstFiles, position indexes fileAdapter's repository directly, since that
			// strip has no header rows.
			replaceRootPage(new BatchImageDialog().setup(this, detail, fileAdapter.getRepository(), position));
		}
		else
			super.onItemClick(parent, view, position, id);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ListView listView = (ListView) findViewById(R.id.lstEmpty);
		// The two adapter setters hold the scroll state: the first visible row and the pixel
		// offset of its top, or 0 when no row is laid out.
		commentAdapter.setStartIndex(listView.getFirstVisiblePosition());
		View v = listView.getChildAt(0);
		commentAdapter.setPageSize(v == null ? 0 : v.getTop());
	}

	@Override
	public void onResume() {
		super.onResume();
		ListView listView = (ListView) findViewById(R.id.lstEmpty);
		// Restores the row and offset saved in onPause, so the list reopens where it was left.
		listView.setSelectionFromTop(commentAdapter.getStartIndex(), commentAdapter.getPageSize());
	}
}
