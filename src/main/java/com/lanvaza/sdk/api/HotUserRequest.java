/*
 * Pages through hot users 27 at a time with a 10-minute cache. When a row matches the logged-in
 * account, the session's own user object is used in its place.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HotUserRequest extends SessionUserRequest {

	public HotUserRequest() {
		super();
		setPageRows(27);
		setCache(true, 600L);// 缓存10分钟
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		// Only the inherited skip and rows are sent to the server.
		return request("m=users&a=gethotuserlist", params.toString());
	}

	public UserInfo parseUser(JSONObject obj) {
		return super.parseCurrentUser(obj);
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseUser(json);
	}

}
