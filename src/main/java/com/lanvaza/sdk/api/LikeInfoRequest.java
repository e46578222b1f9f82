/*
 * Pages through the users who liked one post. Each response carries a list of uid rows plus a user
 * map keyed by uid, and each row is resolved against that map.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获赞列表
 * 
 */
public class LikeInfoRequest extends PagedRequest {
	private String infoId;// 帖子id
	// for dynamic gen only
	private transient JSONObject userInfoList;

	public LikeInfoRequest(String infoId) {
		this.infoId = infoId;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		params.put("infoid", infoId);
		return request("m=infos&a=getlikeinfolist", params.toString());
	}

	public UserInfo parseUser(JSONObject obj) {
		// Relies on parseArray having stored this page's user map, which loadNextPage does before
		// flushPage calls parseItem.
		return UserInfo.fromJsonField(obj.optString("uid"), userInfoList);
	}

	@Override
	protected JSONArray parseArray(JSONObject json) {
		try {
			JSONObject dataObj = json.getJSONObject("data");
			this.userInfoList = dataObj.getJSONObject("userinfolist");
			return dataObj.getJSONArray("likeinfolist");
		} catch (JSONException e) {
			// A missing data, userinfolist or likeinfolist yields null, so loadNextPage reports no
			// new data.
			return null;
		}
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseUser(json);
	}

}
