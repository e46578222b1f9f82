/*
 * Pages through the current Weibo user's friends list, building each request from the shared uid
 * and the page state, and turns each user JSON object into an InviteItem2.
 */
package com.lanvaza.sdk.social;

import android.content.Context;

import com.c.a.r;
import com.c.a.y;
import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.InviteItem2;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SinaFriendsList extends PagedRequest {
	private Context context;
	private r client;
	
	public SinaFriendsList(Context context) {
		this.context = context;
		this.client = r.a();
	}

	
	@Override
	protected JSONObject buildRequest(JSONObject params) {
		JSONObject ret = null;
		try {
			y urlParams = new y();
			urlParams.a("source",r.c());
			urlParams.a("uid",SinaWeiboManager.getInstance().getUid());
			urlParams.a("count", String.valueOf(getPageRows()));
			// The cursor is an offset: 0 on refresh, otherwise the count already loaded, e.g. 40
			// after two pages of 20.
			urlParams.a("cursor",String.valueOf(refreshing ? 0 : items.size())); 
			String url = r.a + "friendships/friends.json";
			String result = client.a(context, url, urlParams, "GET", client.b());
			ret = new JSONObject(result);
		} catch (Exception e) {
		}
		return ret;
	}
	
	public InviteItem2 parseUser(JSONObject user) {
		return new InviteItem2(user.optString("id"), user.optString("screen_name"), 
				user.optString("name"), user.optString("avatar_large"));
	}

	@Override
	protected JSONArray parseArray(JSONObject result) {
		return result.optJSONArray("users");
	}


	@Override
	public Serializable parseItem(JSONObject item) {
		return parseUser(item);
	}
}
