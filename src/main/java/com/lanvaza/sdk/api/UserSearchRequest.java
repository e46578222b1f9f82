/*
 * Searches users by name in pages, and uses the session's own user object for the logged-in
 * account.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索用户
 * 
 */
public class UserSearchRequest extends SessionUserRequest {
	private String username;

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		// Sends whatever setUsername last stored, and the field starts as null.
		params.accumulate("username", username);
		return request("m=users&a=searchuserinfo", params.toString());
	}

	public UserInfo parseUser(JSONObject obj) {
		return super.parseCurrentUser(obj);
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseUser(json);
	}

}
