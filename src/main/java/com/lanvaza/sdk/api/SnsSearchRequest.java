package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.disk.VerifiedUser;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sns/link 搜索列表
 * 
 */
public class SnsSearchRequest extends SessionUserRequest {
	private int searchType;
	private boolean withNote;

	/**
	 * 构建请求
	 * 
	 * @param searchType
	 *            1 为 link 搜索, 其他为 sns 搜索
	 */
	public SnsSearchRequest(int searchType) {
		this(searchType, true);
	}

	/**
	 * 构建请求
	 * 
	 * @param searchType
	 *            1 为 link 搜索, 其他为 sns 搜索
	 * @param withNote
	 *            是否获取 note
	 */
	public SnsSearchRequest(int searchType, boolean withNote) {
		this.searchType = searchType;
		this.withNote = withNote;
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		// Only 1 selects link; every other value goes to sns.
		String interfaceUrl = searchType == 1 ? "m=link&a=getsearchlist"
				: "m=sns&a=getsearchlist";
		// Defaults to 1 through the single-argument constructor.
		params.put("getnote", withNote ? 1 : 0);
		return request(interfaceUrl, params.toString());
	}

	public VerifiedUser parseSns(JSONObject obj) {
		return VerifiedUser.fromJson(obj, searchType);
	}

	@Override
	public Serializable parseItem(JSONObject json) {
		return parseSns(json);
	}
}
