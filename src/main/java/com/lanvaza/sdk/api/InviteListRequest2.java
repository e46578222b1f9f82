/*
 * Loads the invite list for the sina SNS type as a single page of InviteItem2 objects.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.InviteItem2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请列表
 * 
 */
public class InviteListRequest2 extends PagedRequest {
	/**
	 * This field is never reassigned here, so every request sends sina.
	 */
	private String snsType = "sina";

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		params.put("snstype", snsType);
		return request("m=sns&a=getinvitelist",
				params.toString());
	}

	public InviteItem2 parseInvite(JSONObject obj) {
		return InviteItem2.fromJson(obj);
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseInvite(json);
	}

	@Override
	public boolean isEndReached() {
		// 只加载一页
		return super.isEndReached() || size() > 0;
	}

}
