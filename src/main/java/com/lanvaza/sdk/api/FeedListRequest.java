/*
 * Loads one page of notifications of the given type from m=messages&a=getfeedlist and attaches to
 * each the profile of the user who acted. parseArray keeps the reply's userinfolist so that
 * parseItem can look up each notification's uid in it. Items are therefore resolved against the
 * map of the reply parsed last.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.Notification;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表：关注、赞、收藏、评论、投票的通知；type 为 "all" 时不分类
 */
public class FeedListRequest extends PagedRequest {
	private String type;
	// for dynamic gen only
	private transient JSONObject userInfoList;

	public FeedListRequest(String type) {
		this.type = type;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException, IOException {
		params.put("type", type);
		return request("m=messages&a=getfeedlist", params.toString());
	}

	@Override
	protected JSONArray parseArray(JSONObject json) {
		JSONObject dataObj = json.optJSONObject("data");
		// A reply without a data object gives null instead of a list, and the user map from the
		// previous reply stays in place.
		if (dataObj == null)
			return null;
		this.userInfoList = dataObj.optJSONObject("userinfolist");
		return dataObj.optJSONArray("feedlist");
	}

	/** The user of a notification is the one who acted ("uid"). */
	@Override
	public Serializable parseItem(JSONObject json) {
		Notification note = Notification.fromJson(json);
		if (note != null)
			note.setUser(UserInfo.fromJsonField(json.optString("uid"), userInfoList));
		return note;
	}
}
