/*
 * Pages through the current user's messages. Rows come from the userinfolist array, and each one
 * is combined with the msglist map from the same response into a UserDetail.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.UserDetail;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageRequest extends PagedRequest {
	// for dynamic gen only
	private transient JSONObject msgList;

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		return request("m=messages&a=getmymsglist", params.toString());
	}

	public UserDetail parseMessage(JSONObject obj) {
		return UserDetail.fromJson(obj, this.msgList);
	}

	@Override
	protected JSONArray parseArray(JSONObject json) {
		JSONObject dataObj = json.optJSONObject("data");
		try {
			// If data is absent, the exception is swallowed and the map from the previous page
			// stays in place.
			this.msgList = dataObj.optJSONObject("msglist");
		} catch (Exception e) {
		}
		try {
			// A missing key gives null, and a null data object also ends in null.
			return dataObj.optJSONArray("userinfolist");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseMessage(json);
	}

}
