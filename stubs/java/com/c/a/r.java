// Stand-in for the Sina Weibo SDK's client (Weibo, obfuscated com.c.a.r): signs in through a small account dialog and answers the API paths the app calls from an in-memory Weibo; nothing leaves this machine.
package com.c.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class r {
	/** API base that the callers put before each path. */
	public static String a = "weibo:/2/";
	/** Accounts that signed in here (uid to name, in sign-in order) and the tokens issued to them. */
	static final Map<String, String> accounts = new LinkedHashMap<String, String>();
	static final Map<String, String> tokens = new HashMap<String, String>();
	/** Each post accepted, as the parameters it was given plus the poster's uid. */
	public static final List<Map<String, String>> posts = new ArrayList<Map<String, String>>();
	private static r instance;
	private static String appKey = "", appSecret = "", redirectUrl = "";
	private k token;

	public static r a() {
		if (instance == null)
			instance = new r();
		return instance;
	}

	public static String c() {
		return appKey;
	}

	public static String d() {
		return appSecret;
	}

	public void a(String key, String secret) {
		appKey = key;
		appSecret = secret;
	}

	public void a(String url) {
		redirectUrl = url;
	}

	public void a(com.c.a.a accessToken) {
		token = accessToken;
	}

	public k b() {
		return token;
	}

	public boolean e() {
		return token != null && !TextUtils.isEmpty(token.a())
				&& (token.b() == 0 || System.currentTimeMillis() < token.b());
	}

	/** Asks for the account name; OK signs that account in for this app and hands back its uid and token. */
	public void a(Activity activity, final w listener) {
		final EditText account = new EditText(activity);
		account.setText("weibo");
		new AlertDialog.Builder(activity).setTitle("Weibo").setView(account)
				.setPositiveButton("OK", (dialog, which) -> signIn(account.getText().toString().trim(), listener))
				.setNegativeButton("Cancel", (dialog, which) -> listener.a())
				.show();
	}

	private static void signIn(String name, w listener) {
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUrl) || TextUtils.isEmpty(name)) {
			listener.a(new b("app key, redirect url and account are needed"));
			return;
		}
		String uid = String.valueOf(name.hashCode() & 0x7fffffff);
		String issued = uid + "." + Integer.toHexString((appKey + name).hashCode());
		accounts.put(uid, name);
		tokens.put(issued, uid);
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", issued);
		values.putString("expires_in", "86400");
		listener.a(values);
	}

	public String a(Context context, String url, y params, String method, k accessToken) throws x {
		String uid = accessToken == null ? null : tokens.get(accessToken.a());
		if (uid == null || (accessToken.b() != 0 && accessToken.b() < System.currentTimeMillis()))
			throw new x("invalid_access_token");
		String path = url.substring(a.length());
		try {
			if (path.startsWith("statuses/")) {
				if (TextUtils.isEmpty(params.values.get("status")))
					throw new x("content is null");
				Map<String, String> post = new HashMap<String, String>(params.values);
				post.put("uid", uid);
				posts.add(post);
				return new JSONObject().put("id", posts.size()).put("text", post.get("status")).toString();
			} else if (path.equals("users/show.json")) {
				String shown = params.values.get("uid");
				if (!accounts.containsKey(shown))
					throw new x("User does not exists!");
				return user(shown).toString();
			} else if (path.equals("friendships/friends.json")) {
				// Everyone else who signed in here counts as a friend, paged by cursor and count.
				List<String> others = new ArrayList<String>(accounts.keySet());
				others.remove(params.values.get("uid"));
				int from = Integer.parseInt(params.values.get("cursor"));
				int to = Math.min(others.size(), from + Integer.parseInt(params.values.get("count")));
				JSONArray users = new JSONArray();
				for (int i = from; i < to; i++)
					users.put(user(others.get(i)));
				return new JSONObject().put("users", users).put("total_number", others.size()).toString();
			}
		} catch (JSONException e) {
			throw new x(e.getMessage());
		}
		throw new x("unknown api " + path);
	}

	private static JSONObject user(String uid) throws JSONException {
		String name = accounts.get(uid);
		return new JSONObject().put("id", uid).put("screen_name", name).put("name", name)
				.put("description", "").put("avatar_large", "");
	}
}
