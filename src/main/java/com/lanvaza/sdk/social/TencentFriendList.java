/*
 * Pages through the accounts the bound Tencent Weibo user follows, using the binding's OAuth
 * object, and turns each entry into an InviteItem2.
 */
package com.lanvaza.sdk.social;

import com.lanvaza.sdk.api.PagedRequest;
import com.lanvaza.sdk.disk.InviteItem2;

import java.io.Serializable;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TencentFriendList extends PagedRequest {
	private com.tencent.weibo.a.b client;
	private String apiBase;
	private com.tencent.weibo.f.a oauth;
	public TencentFriendList(){
		super();
		this.client = new com.tencent.weibo.f.c();
		this.apiBase = "https://open.t.qq.com/api";
		// Taken once here, so a later replacement of the binding's OAuth field is not seen by this
		// list.
		this.oauth = TencentBinding.getInstance().getOAuth();
	}

	@Override
	protected JSONObject buildRequest(JSONObject params) {
		JSONObject result=null;
		try {
			com.tencent.weibo.g.a qparams = new com.tencent.weibo.g.a();
			qparams.a(new BasicNameValuePair("format","json"));
			qparams.a(new BasicNameValuePair("reqnum",String.valueOf(this.getPageRows())));
			qparams.a(new BasicNameValuePair("startindex",String.valueOf(this.refreshing ? 0 : this.items.size())));
			
			result = new JSONObject(this.client.a(this.apiBase+"/friends/idollist", qparams, oauth));
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Missing fields become empty strings, and head gets /50 appended.
	 */
	public InviteItem2 parseFriend(JSONObject jo){
		return new InviteItem2(jo.optString("openid"),jo.optString("nick"),
				jo.optString("name"),jo.optString("head")+"/50");
	}
	@Override
	protected JSONArray parseArray(JSONObject result) {
		// A reply without a "data" object, as for an error, gives an empty page.
		JSONObject data = result.optJSONObject("data");
		return data == null ? new JSONArray() : data.optJSONArray("info");
	}

	@Override
	public Serializable parseItem(JSONObject jo) {
		
		return parseFriend(jo);
	}

	
}
