/*
 * Lists the entries attached to one post and asks for dimensions, comments and user info. The
 * inherited NsListRequest parsing uses these to attach users and comments to each FileItem.
 */
package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoNsListRequest extends NsListRequest {
	private String infoId;

	public InfoNsListRequest(String infoId) {
		super();
		this.infoId = infoId;
		setCache(true, 3600L);// 缓存一小时
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException , IOException {
		params.put("infoid", infoId);
		params.put("getwh", 1);// 获取宽高
		params.put("getcomment", 1);// 获取评论
		params.put("getuserinfo", 1);// 获取用户信息
		return request("m=infos&a=getinfonslist", params.toString());
	}
}
