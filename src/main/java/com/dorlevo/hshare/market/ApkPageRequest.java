/*
 * Paged request for the app list: each call adds a fixed category id to the parameters and queries
 * the search API. Each item in the response array becomes an ApkInfo.
 */
package com.dorlevo.hshare.market;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.api.PagedRequest;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkPageRequest extends PagedRequest{

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException, JSONException , IOException {
		params.accumulate("cateid", "267");
		String api = "m=common&a=qsearchinfo";
		return request(api, params.toString());
	}

	public ApkInfo parseApk(JSONObject obj) {
		return ApkInfo.fromJson(obj);
	}
	@Override
	protected JSONArray parseArray(JSONObject rsp) {
		JSONObject jsonObj = rsp.optJSONObject("data");
		//read result array
		JSONArray array = null;
		// Returns null when the response has no "data" object or no "infolist" array; both
		// failures land in the catch.
		try {
			array = jsonObj.getJSONArray("infolist");
		} catch (Exception e) {}
		return array;
	}

	@Override
	public Serializable parseItem(JSONObject obj) {
		return parseApk(obj);
	}

}
