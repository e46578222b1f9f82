package com.lanvaza.sdk.api;

import java.io.IOException;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.disk.Favorite;
import com.lanvaza.sdk.disk.Info;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏列表：一个用户收藏的帖子；也用于添加收藏
 */
public class FavoriteListRequest extends PagedRequest {
	private String uid;
	// for dynamic gen only
	private transient JSONObject infoList;
	private transient JSONObject userInfoList;

	public FavoriteListRequest(String uid) {
		this.uid = uid;
	}

	/**
	 * 收藏：idType 为 "info" 时 targetId 是帖子id；已收藏时服务器返回 -141
	 */
	public static void addFavorite(String targetId, String idType)
			throws ApiException, JSONException, IOException {
		JSONObject params = new JSONObject();
		params.put("favid", targetId);
		params.put("idtype", idType);
		HttpHelper.requestJson("m=favorite&a=addfavorite", params.toString());
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) throws ApiException,
			JSONException, IOException {
		params.put("uid", uid);
		return request("m=favorite&a=getfavoritelist", params.toString());
	}

	@Override
	protected JSONArray parseArray(JSONObject json) {
		JSONObject dataObj = json.optJSONObject("data");
		if (dataObj == null)
			return null;
		this.infoList = dataObj.optJSONObject("infolist");
		this.userInfoList = dataObj.optJSONObject("userinfolist");
		return dataObj.optJSONArray("favoritelist");
	}

	/**
	 * The favorite gets the info it points to ("infoid"); an info missing from the reply (deleted)
	 * leaves the favorite marked as deleted.
	 */
	@Override
	public Serializable parseItem(JSONObject json) {
		Favorite fav = Favorite.fromJson(json);
		JSONObject infoJson = infoList == null ? null : infoList.optJSONObject(json.optString("infoid"));
		Info info = infoJson == null ? null : Info.fromJson(infoJson);
		if (fav != null && info != null) {
			info.updateUser(infoJson.optString("uid"), "", userInfoList);
			fav.setInfo(info);
		}
		return fav;
	}
}
