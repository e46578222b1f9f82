// Stand-in for the Tencent Weibo SDK's OAuth 2 request (OAuthV2Request, obfuscated com.tencent.weibo.f.c): answers the API paths the app calls from an in-memory Tencent Weibo; nothing leaves this machine.
package com.tencent.weibo.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class c implements com.tencent.weibo.a.b {
	/** Accounts that signed in here (open id to name, in sign-in order) and the tokens issued to them. */
	static final Map<String, String> accounts = new LinkedHashMap<String, String>();
	static final Map<String, String> tokens = new HashMap<String, String>();
	/** Each post accepted, as the parameters it was given plus the poster's open id. */
	public static final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();

	@Override
	public String a(String url, com.tencent.weibo.g.a params, a oauth) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (NameValuePair pair : params)
			p.put(pair.getName(), pair.getValue());
		String openid = oauth == null ? null : tokens.get(oauth.d());
		if (openid == null)
			return new JSONObject().put("ret", 3).put("errcode", 1).put("msg", "invalid token").toString();
		String path = url.substring(url.indexOf("/api/") + 5);
		JSONObject reply = new JSONObject().put("ret", 0).put("errcode", 0);
		if (path.startsWith("t/add")) {
			if (p.get("content") == null)
				return reply.put("ret", 1).put("errcode", 4).put("msg", "content is empty").toString();
			p.put("openid", openid);
			posts.add(p);
			return reply.put("data", new JSONObject().put("id", posts.size())).toString();
		} else if (path.equals("user/info")) {
			return reply.put("data", user(openid)).toString();
		} else if (path.equals("friends/idollist")) {
			// Everyone else who signed in here counts as followed, paged by startindex and reqnum.
			List<String> others = new ArrayList<String>(accounts.keySet());
			others.remove(openid);
			int from = Integer.parseInt(p.get("startindex"));
			int to = Math.min(others.size(), from + Integer.parseInt(p.get("reqnum")));
			JSONArray info = new JSONArray();
			for (int i = from; i < to; i++)
				info.put(user(others.get(i)));
			return reply.put("data", new JSONObject().put("info", info).put("hasnext", to < others.size() ? 0 : 1)).toString();
		}
		return reply.put("ret", 4).put("errcode", 404).put("msg", "unknown api " + path).toString();
	}

	private static JSONObject user(String openid) throws Exception {
		String name = accounts.get(openid);
		return new JSONObject().put("openid", openid).put("nick", name).put("name", name)
				.put("introduction", "").put("head", "");
	}
}
