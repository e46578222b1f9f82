/*
 * Loads top categories, optionally under one category id, as PictureInfo items cached for 40
 * hours, in a single page.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.PictureInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TopCategoryRequest extends PagedRequest {
	private String categoryId;

	public TopCategoryRequest(String categoryId) {
		this.categoryId = categoryId;
		setCache(true, 144000L);// 40 小时
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		// A fresh object is sent, so the inherited skip and rows are dropped.
		JSONObject categoryParams = new JSONObject();
		categoryParams.accumulate("idlevel", PictureInfo.TOP_ITER_ID);
		if (categoryId != null)
			categoryParams.accumulate("catid", categoryId);
		return request("m=app&a=gettopcategory", categoryParams.toString());
	}
	
	public PictureInfo parseCategory(JSONObject obj) {
		return PictureInfo.fromJson(obj);
	}
	
	@Override
	public boolean isEndReached() {
		// Returns true once anything is flushed, so only refresh fetches again.
		return size() > 0;
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseCategory(json);
	}

}
