/*
 * Base of every paged list. loadNextPage builds skip and rows, lets a subclass add its parameters
 * and endpoint in buildRequest, and holds the parsed array in pageArray. flushPage then turns each
 * row into an item through parseItem and appends it. Callers must flush between loads, because a
 * pending page blocks the next request.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.CacheOption;
import com.lanvaza.sdk.ApiException;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页列表
 * 
 */
public abstract class PagedRequest extends ItemList {
	private int pageRows = 20;
	protected transient JSONArray pageArray;
	protected boolean refreshing;
	protected boolean endReached = false;
	/**
	 * This policy applies to every request until it is replaced, and several subclasses replace it
	 * in their constructors.
	 */
	private CacheOption cachePolicy = new CacheOption(true, 120L); 

	protected abstract JSONObject buildRequest(JSONObject params)
			throws ApiException, JSONException, IOException;

	protected JSONObject request(String interfaceUrl, String params)
			throws ApiException, JSONException, IOException {
		return HttpHelper.requestJsonWithOptions(interfaceUrl, params, this.cachePolicy);
	}
	
	public void setCachePolicy(CacheOption policy) {
		this.cachePolicy = policy;
	}
	
	public void setForceRefresh(boolean forceRefresh) {
		// A null policy, as set during keyword searches in SearchInfoRequest, is left alone.
		if (cachePolicy != null)
			cachePolicy.forceRefresh = forceRefresh;
	}

	public void setCache(boolean forceRefresh, long cacheLifeTime) {
		cachePolicy = new CacheOption(forceRefresh, cacheLifeTime);
		
	}

	public void setPageRows(int pageRows) {
		if (pageRows < 1) {
			throw new RuntimeException("the page rows should bigger than 0 !");
		}
		this.pageRows = pageRows;
	}

	protected JSONArray parseArray(JSONObject json) {
		return json.optJSONArray("data");
	}

	public abstract Serializable parseItem(JSONObject json);

	@Override
	public void clear() {
		super.clear();
		endReached = false;
	}

	public boolean isEndReached() {
		return endReached;
	}

	public int getPageRows() {
		return pageRows;
	}

	/**
	 * 从最开始读起，重新刷列表
	 * 
	 * @return 是否有新数据
	 */
	public synchronized boolean refresh() throws ApiException, JSONException, IOException {
		setForceRefresh(true);// 如果是刷新，必须强制刷新，否则脏数据表示
		refreshing = true;
		endReached = false;
		return loadNextPage();
	}

	/**
	 * 加载下一页数据
	 * 
	 * @return 是否加载了新数据
	 * @throws ApiException
	 */
	public synchronized boolean loadNextPage() throws ApiException,
			JSONException, IOException {

		if (!isEndReached() || refreshing) {
			// A page that was fetched but not yet flushed blocks a second fetch, and the call
			// returns false.
			if (pageArray != null)
				return false;
			JSONObject params = new JSONObject();
			// Skip equals the number of items already held. For example, 40 items with 20 rows
			// asks for rows 40 to 59, while a refresh starts at 0.
			params.accumulate("skip", refreshing ? 0 : items.size());
			params.accumulate("rows", pageRows);
			JSONObject json = buildRequest(params);
			pageArray = parseArray(json);
			if (pageArray != null) {
				// A short page marks the end: getting 13 rows back when 20 were asked for sets
				// endReached.
				if (pageArray.length() < pageRows) {
					endReached = true;
				}
				return true;
			}
		}
		return false;
	}

	/** 把加载页的结果刷进items */
	public synchronized void flushPage() {
		if (pageArray != null) {
			try {
				if (refreshing) {
					// The old items are cleared only here, so the previous list stays visible
					// until the refreshed page arrives.
					items.clear();
					refreshing = false;
				}
				for (int i = 0; i < pageArray.length(); i++) {
					JSONObject obj = pageArray.optJSONObject(i);
					if (obj != null) {
						Serializable item = parseItem(obj);
						if (item != null) {
							items.add(item);
						}
					}
				}
			} catch (Exception e) {
			}
			pageArray = null;
		}
	}

	public CacheOption getCachePolicy() {
		return cachePolicy;
	}
}
