/*
 * Adapter over a PagedRequest that fetches the next page through a RefreshTask when the last row
 * is drawn, and reports progress to a PagedListener.
 */
package com.lanvaza.sdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.api.ItemList;
import com.lanvaza.sdk.api.PagedRequest;

import org.json.JSONException;

import java.io.IOException;

/**
 * <p>可分页列表适配器</p>
 * 
 *
 */
public abstract class PagedListAdapter extends BaseListAdapter{
	private PagedRequest repository;
	PagedListener listener;
	boolean loading;
	public PagedListAdapter(Context context, PagedRequest repository) {
		super(context, repository);
		this.repository = repository;
	}
	public void setListener(PagedListener listener){
		this.listener = listener;
	}
	@Override
	public ItemList getDataSource() {
		return this.getRepository();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Asking for the last row triggers loading; the view itself is returned unchanged.
		if (position == this.getCount() - 1)
			this.loadMore();
		
		return convertView;
	}

	public PagedRequest getRepository(){
		return this.repository;
	}
	protected boolean fetchPage() throws ApiException,JSONException,IOException{
		return this.repository.loadNextPage();
	}
	protected void reset(){
		this.repository.flushPage();
	}
	public boolean isAllLoaded(){
		return this.repository.isEndReached();
	}
	/**
	 * Forces a refresh, empties the data and redraws before loading, so the list shows empty until
	 * the first page arrives.
	 */
	public void refresh(){
		this.repository.setForceRefresh(true);
		this.repository.clear();
		this.notifyDataSetChanged();
		this.loadMore();
	}
	/**
	 * When every page is loaded, no task runs and onLoaded is called at once.
	 */
	public void loadMore(){
		if (!this.isAllLoaded()) {
			new RefreshTask(this).execute(new Void[0]);
		} else{
			if(listener!=null){
				listener.onLoaded(this);
			}
		}
	}
}
