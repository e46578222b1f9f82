package com.dorlevo.hshare;

import com.lanvaza.sdk.HttpHelper;

import org.json.JSONObject;

/**
 * Records an invite sent through a channel ("link": SMS to phone contacts, "sina": a Weibo post).
 * It makes its network call on the calling thread, so it must not run on the UI thread; a failure
 * is dropped, since the invite itself has gone out.
 */
public class ShareReporter {

	public static void report(String channel, String targetId, String targetName) {
		JSONObject params = new JSONObject();
		try {
			params.put("snstype", channel);
			params.put("snsid", targetId);
			params.put("snsname", targetName);
			HttpHelper.requestJson("m=sns&a=setinvitelog", params.toString());
		} catch (Exception e) {
			e.toString();
		}
	}
}
