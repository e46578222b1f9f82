/*
 * Pages through the users listed under one favorite id. It sends that id as favid alongside the
 * inherited skip and rows, and turns each row into a UserInfo.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.UserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteUserRequest extends PagedRequest {
	private String favoriteId;

	public FavoriteUserRequest(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		// put replaces any earlier favid, so repeated loads send a single value.
		params.put("favid", favoriteId);
		return request("m=favorite&a=getfavoriteuserlist", params.toString());
	}

	public UserInfo parseUser(JSONObject obj) {
		return UserInfo.fromJson(obj);
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseUser(json);
	}

}
