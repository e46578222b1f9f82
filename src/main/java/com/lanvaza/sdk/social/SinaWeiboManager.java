/*
 * Keeps one shared Sina Weibo account binding built on authClient: it authorizes through
 * SinaAuthListener, posts statuses, and registers, binds, unbinds or looks up the Weibo account on
 * the app server. The client's token expiry is held in milliseconds while the server exchanges
 * seconds, so values are multiplied by 1000 coming in and divided by 1000 going out. The inherited
 * loaded and bound flags cache the server's binding state until clear.
 */
package com.lanvaza.sdk.social;

import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.c.a.r;
import com.c.a.y;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.util.StringUtils;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboManager extends ThirdPartyBinding {
	private static SinaWeiboManager instance;
	/**
	 * Weibo user id, set by the auth callback, loadBindingInfo or setUid, and sent as thirduid.
	 */
	protected String uid;
	r authClient = r.a(); 
	
	public static SinaWeiboManager getInstance() {
		if (instance == null) instance = new SinaWeiboManager();
		return instance;
	}
	
	private SinaWeiboManager() {
		super();
	}
	
	@Override
	public void startBinding(Activity activity,BindingListener listener) {
		// Stored for SinaAuthListener, which notifies it after authorization succeeds; a new auth
		// listener is made on each call.
		this.listener = listener;
		authClient.a(activity, new SinaAuthListener(this));
	}

	public void clearSession(Context context) {
		com.c.a.l.b(context);
	}
	
	public void register(AuthToken authToken) {
		if (authToken == null || StringUtils.isEmpty(authToken.getAppKey()))
			return;
		authClient.a(authToken.getAppKey(),authToken.getAppSecret());
		authClient.a(authToken.getRedirectUrl());
	}
	
	public void showMessage(String text) {
		HttpHelper.showToast(text);
	}
	
	public void saveToken(String accessToken, long expiresAt) {
		com.c.a.l.a(new com.c.a.d());
		com.c.a.a token = new com.c.a.a(accessToken, r.d());
		token.a(expiresAt);
		authClient.a(token);
		// Emptying the cached profile makes the next fetchProfile query the API for the new
		// account.
		nickname = "";
		headUrl = "";
		introduction = "";
	}

	public boolean shareStatus(String text,String picture) {
		if (StringUtils.isEmpty(picture)) {
			return postStatus(r.c(), text, "", "");
		} else if (picture.trim().startsWith("http:") || picture.trim().startsWith("https:")) {
			return postUrlStatus(r.c(), picture, text, "", "");
		} else {
			return uploadStatus(r.c(), picture, text, "", "");
		}
	}
	
	/**
	 * Each posting method reports true only when the request did not throw, and errors are logged,
	 * not rethrown. lon and lat are added only when non-empty, and every caller here passes empty
	 * strings.
	 */
	private boolean postStatus(String source,String text, String lon, String lat) {
		boolean ret = false;
		try {
			y params = new y();
			params.a("source",source);
			params.a("status", text);
			if (!TextUtils.isEmpty(lon)) 
				params.a("lon", lon);
			if (!TextUtils.isEmpty(lat)) 
				params.a("lat", lat);
			String url = r.a + "statuses/update.json";
			authClient.a(HttpHelper.getContext(), url, params, "POST", authClient.b());
			ret = true;
		} catch (Exception e) {
			Log.e(SinaWeiboManager.class.getName(), e.toString());
		}
		return ret;
	}

	private boolean uploadStatus(String source,String file, String text, String lon, String lat) {
		boolean ret = false;
		try {
			y params = new y();
			params.a("source",source);
			params.a("pic", file);
			params.a("status", text);
			if (!TextUtils.isEmpty(lon)) 
				params.a("lon", lon);
			if (!TextUtils.isEmpty(lat)) 
				params.a("lat", lat);
			String url = r.a + "statuses/upload.json";
			authClient.a(HttpHelper.getContext(), url, params, "POST", authClient.b());
			ret = true;
		} catch (Exception e) {
			Log.e(SinaWeiboManager.class.getName(), e.toString());
		}
		return ret;
	}
	
	private boolean postUrlStatus(String source,String pictureUrl, String text, String lon, String lat) {
		boolean ret = false;
		try {
			y params = new y();
			params.a("source",source);
			params.a("url", pictureUrl);
			params.a("status", text);
			if (!TextUtils.isEmpty(lon)) 
				params.a("lon", lon);
			if (!TextUtils.isEmpty(lat)) 
				params.a("lat", lat);
			String url = r.a + "statuses/upload_url_text.json";
			authClient.a(HttpHelper.getContext(), url, params, "POST", authClient.b());
			ret = true;
		} catch (Exception e) {
			Log.e(SinaWeiboManager.class.getName(), e.toString());
		}
		return ret;
	}
	
	private JSONObject request(String action, String data)
			throws ApiException, JSONException, IOException {
		// Server JSON calls here pass null options; register uses uploadJson instead.
		return HttpHelper.requestJsonWithOptions(action, data, null);
	}

	/** Posting is always synchronous here, so callers on a background thread get the result. */
	public void setAsync(boolean async) {
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	@Override
	public boolean isAuthorized() {
		return authClient.e();
	}
	
	public boolean postText(String message) {
		return postStatus(r.c(),message,"","");
	}

	public String getUid() {
		return uid;
	}

	@Override
	public void loadBindingInfo() {
		if (loaded)
			return;
		JSONObject data = new JSONObject();
		try {
			data.accumulate("uid",UserSession.getCurrentUser().getUid());
			JSONObject jo = request("m=users&a=getsinaauthinfobyuid", data.toString())
					.getJSONObject("data");
			String token = jo.optString("token");
			// Server seconds become client milliseconds, e.g. 86400 becomes 86400000; a missing
			// expiration gives -1000.
			long expiration = jo.optLong("expiration", -1) * 1000L;
			saveToken(token,expiration);
			uid = jo.getString("thirduid");
			loaded = true;
			bound = true;
		} catch (ApiException e) {
			loaded = true;
			bound = false;
		} catch (Exception e) {
			loaded = false;
		}
	}
	
	@Override
	public void bind() throws ApiException, JSONException , IOException {
		JSONObject params = new JSONObject();
		params.accumulate("uid", UserSession.getCurrentUser().getUid());
		params.accumulate("thirduid", uid);
		params.accumulate("token", authClient.b().a());
		// getInstance().getAccessToken() returns the same token as authClient.b(), so this sends
		// its expiry in seconds, e.g. 86400000 ms gives 86400.
		params.accumulate("expiration", getInstance().getAccessToken().b() / 1000L);
		request("m=users&a=bindsinauserbyuid", params.toString());
		loaded = true;
		// Flags change only after the request returns without throwing.
		bound = true;
	}

	@Override
	public void unbind() throws ApiException, JSONException , IOException {
		JSONObject params = new JSONObject();
		params.accumulate("uid", UserSession.getCurrentUser().getUid());
		request("m=users&a=unbindsinauser", params.toString());
		// loaded is left as it was, so a completed check is not repeated until clear.
		bound = false;
	}

	@Override
	public boolean register(String password, String username,
			String introduction, Bitmap bitmap) throws ApiException, JSONException, IOException {
		JSONObject params = new JSONObject();
		params.accumulate("thirduid", uid);
		params.accumulate("username", username);
		params.accumulate("mood", introduction);
		params.accumulate("password", password);
		params.accumulate("token",authClient.b().a());
		params.accumulate("expiration", authClient.b().b() / 1000L);
		params.accumulate("autologin", 1);
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// bitmap must not be null; it is uploaded as a quality-100 JPEG in the Filedata part.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		JSONObject result = HttpHelper.uploadJson("m=users&a=bindsinauser", "Filedata",
				bytes.toByteArray(), params.toString());
		JSONObject data = result.getJSONObject("data");
		UserSession.setUserType("sina");
		UserSession.saveUserInfo(data);
		return true;
	}

	@Override
	public boolean fetchAuthInfo(boolean autologin) {
		JSONObject params = new JSONObject();
		try {
			params.accumulate("thirduid", uid);
			params.accumulate("token",authClient.b().a());
			params.accumulate("expiration", authClient.b().b() / 1000L);
			if (autologin) {
				params.accumulate("autologin", 1);
			}
			JSONObject reply = request("m=users&a=getsinaauthinfo",params.toString());
			if (autologin) {
				JSONObject user = reply.getJSONObject("data");
				UserSession.setUserType("sina");
				UserSession.saveUserInfo(user);
			}
		} catch (Exception e) {
			// Any failure, including a missing data object when autologin is set, is reported only
			// as false.
			return false;
		}
		return true;
	}

	@Override
	public boolean fetchProfile() {
		// Needs both a uid and an authorized client; a non-empty nickname counts as a cached
		// profile.
		if (StringUtils.isEmpty(uid) || !authClient.e())
			return false;
		if (!StringUtils.isEmpty(nickname))
			return true;
		try {
			y params = new y();
			params.a("source",r.c());
			params.a("uid", uid);
			String url = r.a + "users/show.json";
			String result = authClient.a(HttpHelper.getContext(), url, params, "GET", authClient.b());
			JSONObject jo = new JSONObject(result);
			nickname = jo.optString("screen_name");
			introduction = jo.optString("description");
			headUrl = jo.optString("avatar_large");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public com.c.a.k getAccessToken() {
		return authClient.b();
	}

	@Override
	public void clear() {
		// Drops the client token and uid, then runs the inherited clear.
		authClient.a((com.c.a.a)null);
		uid = "";
		super.clear();
	}
}
