/*
 * Keeps one shared QQ account binding that logs in through the tencent client, shares content, and
 * registers, binds, unbinds or looks up the QQ account on the app server. Login completion reaches
 * QqLoginListener, which writes expiration and notifies the listener stored by startBinding. Share
 * completion reaches QqShareListener, which reads shareCompleteListener. The checked and
 * accountBound flags cache the server's binding state until clear resets them.
 */
package com.lanvaza.sdk.social;

import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.util.StringUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QqManager extends ThirdPartyBinding {
	public static final String TAG = QqManager.class.getName();
	private static QqManager instance;
	private com.tencent.tauth.d tencent;
	/**
	 * Both listeners hold this instance and write or read its package-private fields when the
	 * client calls back.
	 */
	private com.tencent.tauth.c loginListener = new QqLoginListener(this);
	private boolean checked, accountBound;
	/**
	 * Token expiry in epoch seconds, sent to the server as expiration.
	 */
	long expiration;
	ShareCompleteListener shareCompleteListener;
	private com.tencent.tauth.c shareListener = new QqShareListener(this);

	public static QqManager getInstance() {
		if (instance == null)
			instance = new QqManager();
		return instance;
	}

	private QqManager() {
		// register(AuthToken) replaces this client with one built from the token's app key.
		tencent = com.tencent.tauth.d.a("", HttpHelper.getContext());
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		tencent.a(requestCode, resultCode, data);
	}

	@Override
	public void startBinding(Activity activity, BindingListener listener) {
		// Same check as isAuthorized: when it passes, the listener is told at once and is not
		// stored, so QqLoginListener will not call it.
		if (tencent.a()) {
			if (listener != null)
				listener.onBindingChanged(this);
			return;
		}
		this.listener = listener;
		tencent.a(activity, "add_share,add_topic", loginListener);
	}

	public void shareToQq(Activity activity, String title, String summary, String targetUrl, String site, String imageUrl, ShareCompleteListener listener) {
	    // Replaces any earlier listener, so only the latest share's listener hears completion.
	    this.shareCompleteListener = listener;
		Bundle params = new Bundle();
		if (!StringUtils.isEmpty(title))
			params.putString("title",title);
		if (!StringUtils.isEmpty(imageUrl))
			params.putString("imageUrl",imageUrl);
		if (!StringUtils.isEmpty(summary))
			params.putString("summary",summary);
		if (!StringUtils.isEmpty(targetUrl))
			params.putString("targetUrl",targetUrl);
		// Unlike the optional fields, site is always put, even when null or empty.
		params.putString("site", site);
		tencent.a(activity, params, shareListener );
	}
	
    public void register(AuthToken accessToken) {
    	if (accessToken == null || StringUtils.isEmpty(accessToken.getAppKey()))
            return;
    	tencent = com.tencent.tauth.d.a(accessToken.getAppKey(),HttpHelper.getContext());
    }

	@Override
	public boolean register(String password, String username, String introduction, Bitmap bitmap) throws ApiException, JSONException, IOException {
		JSONObject params = new JSONObject();
		params.accumulate("thirduid", tencent.c());
		params.accumulate("username", username);
		params.accumulate("mood", introduction);
		params.accumulate("password", password);
		params.accumulate("token",tencent.b());
		params.accumulate("expiration", expiration);
		params.accumulate("autologin", 1);
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// bitmap must not be null; it is sent as a quality-100 JPEG in the Filedata part alongside
		// the JSON fields.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		JSONObject result = HttpHelper.uploadJson("m=users&a=bindqquser", "Filedata",
				bytes.toByteArray(), params.toString());
		JSONObject data = result.getJSONObject("data");
		UserSession.setUserType("qq");
		UserSession.saveUserInfo(data);
		return true;
	}

	@Override
	public boolean fetchAuthInfo(boolean autologin) {
		JSONObject params = new JSONObject();
		try {
			params.accumulate("thirduid", tencent.c());
			params.accumulate("token",tencent.b());
			params.accumulate("expiration", expiration);
			if (autologin) 
				params.accumulate("autologin", 1);
			JSONObject reply = HttpHelper.requestJson("m=users&a=getqqauthinfo",params.toString());
			if (autologin) {
				JSONObject user = reply.getJSONObject("data");
				UserSession.setUserType("qq");
				UserSession.saveUserInfo(user);
			}
		} catch (Exception e) {
			// Any failure, including a server error or a missing data object, is reported only as
			// false.
			return false;
		}
		return true;
	}

	@Override
	public boolean isAuthorized() {
		return tencent.a();
	}

	@Override
	public void loadBindingInfo() {
		if (checked)
			return;
		JSONObject data = new JSONObject();
		try {
			data.accumulate("uid",UserSession.getCurrentUser().getUid());
			JSONObject jo = HttpHelper.requestJson("m=users&a=getqqauthinfobyuid", data.toString())
					.getJSONObject("data");
			String token = jo.optString("token");
			expiration = jo.optLong("expiration", -1);
			// Turns the stored absolute expiry into seconds remaining. For example, an expiration
			// 3600 seconds after now passes "3600"; a missing expiration stays -1 and gives a
			// negative value.
			long expires = expiration - System.currentTimeMillis() / 1000;
			tencent.a(token, ""+expires);
			String openid = jo.getString("thirduid");
			tencent.a(openid);
			checked = true;
			accountBound = true;
		} catch (ApiException e) {
			checked = true;
			accountBound = false;
		} catch (Exception e) {
			checked = false;
		}
	}


	
	@Override
	public void bind() throws ApiException, JSONException, IOException {
		JSONObject params = new JSONObject();
		params.accumulate("uid", UserSession.getCurrentUser().getUid());
		params.accumulate("thirduid", tencent.c());
		params.accumulate("token", tencent.b());
		params.accumulate("expiration", expiration);
		HttpHelper.requestJson("m=users&a=bindqquserbyuid", params.toString());
		// Flags change only after the request returns without throwing.
		checked = true;
		accountBound = true;
	}

	@Override
	public void unbind() throws ApiException, JSONException, IOException {
		JSONObject params = new JSONObject();
		params.accumulate("uid", UserSession.getCurrentUser().getUid());
		HttpHelper.requestJson("m=users&a=unbindqquser", params.toString());
		// checked is left as it was, so a completed check is not repeated until clear.
		accountBound = false;
	}

	@Override
	public boolean isBound() {
		return accountBound;
	}
	
	@Override
	public boolean fetchProfile() {
		if (!isAuthorized())
			return false;
		// A non-empty nickname counts as a cached profile, so the API is not called again until
		// nickname is emptied.
		if (!StringUtils.isEmpty(nickname))
			return true;
		try {
			JSONObject profile = tencent.a("user/get_simple_userinfo", null, "GET");
			nickname = profile.optString("nickname");
			introduction = profile.optString("msg");
			headUrl = profile.optString("figureurl_qq_2");
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public boolean isLoaded() {
		return checked;
	}
	
	@Override
	public void clear() {
		super.clear();
		checked = accountBound = false;
		tencent.a(HttpHelper.getContext());
	}
}
