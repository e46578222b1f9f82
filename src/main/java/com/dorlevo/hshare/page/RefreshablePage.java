/*
 * Base for pull-to-refresh pages. Once the view is ready it hooks the pullableView to this page,
 * and each pull runs loadData off the UI thread and then onDataLoaded on it, through RefreshTask.
 * startRefreshDelayed starts the same refresh from code after 300 ms.
 */
package com.dorlevo.hshare.page;

import android.os.Bundle;
import android.view.View;

import com.dorlevo.hshare.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class RefreshablePage extends ContentPage  implements PullToRefreshBase.OnRefreshListener {
	PullToRefreshBase pullView;
	
	
	/**
	 * Runs on a background thread, so it must not touch views.
	 */
	public abstract void loadData();
	public abstract void onDataLoaded() ;
	public void initRefresh(){
		pullView = findPullView();
		pullView.setOnRefreshListener(this);
		ILoadingLayout label = pullView.getLoadingLayoutProxy();
		label.setPullLabel("下拉刷新…");
		label.setRefreshingLabel("正在刷新…");
		label.setReleaseLabel("松开可以刷新…");
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		new RefreshTask(this).execute();
	}

	public PullToRefreshBase findPullView(){
		return ((PullToRefreshBase) findViewById(R.id.pullableView));
	}
	
	@Override
	public void  onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initRefresh();
	}
	
	public void  startRefreshDelayed(){
		// The Handler binds to the calling thread's looper, so call this from the UI thread.
		new android.os.Handler().postDelayed(new DelayedRefreshRunnable(this), 300);
	}
	
	public View getRefreshableView() {
		return pullView.getRefreshableView();
	}
	
	public PullToRefreshBase getPullView(){
		return pullView;
	}

}
