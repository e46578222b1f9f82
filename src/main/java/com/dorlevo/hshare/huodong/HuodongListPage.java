/*
 * Event list page that shows ongoing or past events as a grid of poster images, switched by a
 * radio tab group. Each tab owns its own EventListRequest, so switching tabs reuses data already
 * loaded and starts a delayed refresh only when that list is empty. loadData refreshes the
 * selected list, and onDataLoaded rebuilds the grid from it. Each tile opens its event through
 * HuodongEnterListener.
 */
package com.dorlevo.hshare.huodong;

import android.os.Bundle;
import android.widget.GridLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.RefreshablePage;
import com.lanvaza.sdk.BackgroundTasks;
import com.lanvaza.sdk.api.EventListRequest;
import com.lanvaza.sdk.disk.Event;
import com.seldarel.android.widget.RoundedCornersImage;

public class HuodongListPage extends RefreshablePage implements RadioGroup.OnCheckedChangeListener {
	
	GridLayout grid;
	RadioGroup tabGroup;

	private EventListRequest ongoingList = new EventListRequest(3);
	private EventListRequest pastList = new EventListRequest(4);

	private EventListRequest currentList;

	/**
	 * Failures are swallowed, so onDataLoaded then renders whatever the list already holds, which
	 * may be nothing.
	 */
	@Override
	public void loadData() {
		try {
			currentList.refresh();
		} catch (Exception e) {
		}
	}

	@Override
	public void onDataLoaded() {
		currentList.flushPage();
		// Tiles are rebuilt from scratch each time, so switching tabs never leaves the other
		// list's posters behind.
		grid.removeAllViews();
		if (currentList.size() >= 1){
			
			DisplayMetrics dm=getResources().getDisplayMetrics();
			int margin=(int) (5*dm.density);
			// Sizes come from the screen width. At 1080 px and density 3, margin is 15, a column
			// is 360, row height is 396, a wide tile is 1080-360-105 = 615 and a narrow tile is
			// 355.
			int oneColWidth=dm.widthPixels/3;
			int rowheight=(int) (oneColWidth*1.1);
			for (int i = 0; i < currentList.size(); i++) {
				GridLayout.LayoutParams newLayout=new GridLayout.LayoutParams();
				newLayout.height=rowheight;
				newLayout.bottomMargin=margin;
				Event event = (Event)currentList.get(i);
				String thumbnail = event.getPoster();
				// the first and last tile of every group of four span two columns
				switch(i%4){
				case 0:
				case 3:
					newLayout.width = dm.widthPixels-oneColWidth-margin*7;
					if (i%4==0){
						// Index 0 of each group starts at column 0 and index 3 starts at column 1,
						// so the wide tiles alternate sides, with the narrow tiles placed beside
						// them.
						newLayout.columnSpec=GridLayout.spec(0, 2);
						newLayout.rightMargin = margin;
					}else{
						newLayout.columnSpec=GridLayout.spec(1, 2);
						newLayout.leftMargin = margin;
					}
					// Wide tiles show the PC poster; narrow tiles keep the regular poster.
					thumbnail = event.getPcPoster();
					
					break;
				default:
					newLayout.width = oneColWidth-5;
				}
				
				RoundedCornersImage newImage=new RoundedCornersImage(getActivity(), margin);
				grid.addView(newImage,newLayout);
				this.loadImage(newImage, thumbnail, R.drawable.hs_homepage_pic_to);
				newImage.setOnClickListener(new HuodongEnterListener(this, event));
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		grid=(GridLayout) findViewById(R.id.gridLayout);

		tabGroup=((RadioGroup) findViewById(R.id.rdoGroup));
		setPageTitle(R.string.huodong);

		// The field outlives the view, so a recreated page returns to the last chosen tab. The
		// first time, it defaults to ongoing events.
		if (currentList == null) {
			currentList = ongoingList;
		}

		if (currentList.size() < 1)
			this.startRefreshDelayed();
		else
			this.onDataLoaded();

		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		EventListRequest requestList = null;
		switch (checkedId) {
		case R.id.rdoOngoing:
			requestList = ongoingList;
			BackgroundTasks.execute("huodong","hot");
			break;
		case R.id.rdoOver:
			requestList = pastList;
			BackgroundTasks.execute("huodong","past");
			break;
		}
		// Checking the tab that is already shown causes no reload or redraw.
		if (currentList != requestList) {
			currentList = requestList;

			if (currentList.size() < 1)
				this.startRefreshDelayed();
			else
				this.onDataLoaded();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_huodong, container, false);
	}

}
