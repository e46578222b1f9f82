// Stand-in for the QQ open SDK's client (Tencent, obfuscated com.tencent.tauth.d): sign-in and share go out as an activity
// request and finish when the result comes back to the calling activity (RESULT_OK = the user agreed); nothing leaves this machine.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class d {
	public static final int REQUEST_LOGIN = 11101, REQUEST_SHARE = 10103;
	/** Each share that went through: the parameters it was given. */
	public static final List<Bundle> shares = new ArrayList<Bundle>();
	private final String appId;
	private String openId, accessToken;
	private long expiresAt;
	private c pending;
	private Bundle pendingShare;

	private d(String appId) {
		this.appId = appId;
	}

	public static d a(String appId, Context context) {
		return new d(appId);
	}

	public boolean a() {
		return accessToken != null && accessToken.length() > 0 && System.currentTimeMillis() / 1000 < expiresAt;
	}

	public int a(Activity activity, String scope, c listener) {
		pending = listener;
		pendingShare = null;
		activity.startActivityForResult(new Intent("com.tencent.tauth.LOGIN").putExtra("appid", appId)
				.putExtra("scope", scope), REQUEST_LOGIN);
		return 0;
	}

	public void a(Activity activity, Bundle params, c listener) {
		pending = listener;
		pendingShare = params;
		activity.startActivityForResult(new Intent("com.tencent.tauth.SHARE").putExtra("appid", appId)
				.putExtras(params), REQUEST_SHARE);
	}

	/** Finishes the pending sign-in or share; the open id and token are made from the app id. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		if ((requestCode != REQUEST_LOGIN && requestCode != REQUEST_SHARE) || pending == null)
			return false;
		c listener = pending;
		pending = null;
		try {
			if (resultCode != Activity.RESULT_OK) {
				listener.onCancel();
			} else if (appId == null || appId.length() == 0) {
				listener.onError(new f(-1, "no app id"));
			} else if (requestCode == REQUEST_LOGIN) {
				// Here one app id always yields the same open id and token, whoever signs in; QQ
				// gives each user their own.
				a(Integer.toHexString(appId.hashCode()).toUpperCase());
				a(openId + "." + Integer.toHexString(("token" + appId).hashCode()), "7776000");
				listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
						.put("access_token", accessToken).put("expires_in", 7776000));
			} else {
				shares.add(pendingShare);
				listener.onComplete(new JSONObject().put("ret", 0));
			}
		} catch (org.json.JSONException e) {
			listener.onError(new f(-2, e.getMessage()));
		}
		return true;
	}

	public String c() {
		return openId;
	}

	public String b() {
		return accessToken;
	}

	public void a(String token, String expiresIn) {
		accessToken = token;
		expiresAt = System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
	}

	public void a(String openId) {
		this.openId = openId;
	}

	public JSONObject a(String graphPath, Bundle params, String method) throws Exception {
		if (!a())
			throw new Exception("not signed in");
		if (!graphPath.equals("user/get_simple_userinfo"))
			throw new Exception("unknown api " + graphPath);
		return new JSONObject().put("ret", 0).put("msg", "").put("nickname", "QQ" + openId.substring(0, 4))
				.put("figureurl_qq_2", "");
	}

	public void a(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}
}
