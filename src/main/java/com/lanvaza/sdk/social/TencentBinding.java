/*
 * Binds the signed-in account to a Tencent Weibo login through one shared instance holding the
 * OAuth object, a configured flag and the token expiry in epoch seconds. applyCredentials must run
 * first. startBinding then opens the authorization web view, and onActivityResult stores the
 * returned OAuth object and notifies the listener. The stored values feed the server calls of
 * register, fetchAuthInfo, bind and loadBindingInfo.
 */
package com.lanvaza.sdk.social;

import java.io.IOException;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.util.StringUtils;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentBinding extends ThirdPartyBinding {
	private static TencentBinding instance;
	com.tencent.weibo.f.a oauth;
	private static int requestCode = 4578;
	private boolean configured;
	private long expiration;
	BindCallback callback;
	/**
	 * Creates the instance on first use; later calls return the same object.
	 */
	public static TencentBinding getInstance(){
		if(instance==null){
			instance = new TencentBinding();
		}
		return instance;
	}
	private TencentBinding(){
		this.oauth = new com.tencent.weibo.f.a();
		this.configured = false;
	}
	/**
	 * Runs only if the host activity forwards its result here. Any result with this request code
	 * clears the listener, so a cancelled authorization drops it without a call.
	 */
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		if(requestCode==TencentBinding.requestCode){
			if(resultCode==OAuthV2AuthorizeWebView.RESULT_CODE){
				com.tencent.weibo.f.a authorized = (com.tencent.weibo.f.a)data.getExtras().getSerializable("oauth");
				if(authorized != null){
					oauth = authorized;
					// Adds the value from oauth.e() to the current time in seconds: "7200" at
					// 1,000,000 s stores 1,007,200.
					this.expiration = System.currentTimeMillis()/1000+Long.valueOf(oauth.e());
					
					if(listener!=null)
						listener.onBindingChanged(this);
				}
			}
			
			listener = null;
		}
		
	}
	@Override
	public void startBinding(Activity activity,BindingListener listener){
		// Nothing happens until applyCredentials has set configured; an authorized session notifies
		// at once without opening the web view.
		if(this.configured){
			if(this.isAuthorized()){
				
				if(listener != null)
					listener.onBindingChanged(this);
			}else{
				this.listener = listener;
				Intent intent = new Intent(activity,OAuthV2AuthorizeWebView.class);
				intent.putExtra("oauth",oauth); 
				activity.startActivityForResult(intent,requestCode);
			}
		}
	}
	public void applyCredentials(AuthToken token){
		// A null token or an empty app key leaves the OAuth state and the configured flag
		// unchanged.
		if(!(token==null|| StringUtils.isEmpty(token.getAppKey()))){
			oauth.f(token.getAppKey());
			oauth.g(token.getAppSecret());
			oauth.e(token.getRedirectUrl());
			this.configured = true;
		}
	}
	public void shareStatus(String content,String imageUrl,BindCallback callback){
		this.callback = callback;
		new VerifyTask(this).execute(new String[]{content,imageUrl});
	}
	
	/**
	 * Sends the oauth values under thirduid and token, with the expiry, name, mood and password,
	 * and uploads the thumbnail as a full-quality JPEG named Filedata. The reply's data is saved
	 * as a tencent session. Returns true or throws.
	 */
	@Override
	public boolean register(String pass,String username,String mood, Bitmap thumb) throws ApiException, JSONException, IOException {
		JSONObject jo = new JSONObject();
		
		jo.accumulate("thirduid",oauth.a());
		jo.accumulate("username", username);
		jo.accumulate("mood", mood);
		jo.accumulate("password", pass);
		jo.accumulate("token", oauth.d());
		jo.accumulate("expiration", this.expiration);
		jo.accumulate("autologin", 1);
		
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 100, buf);
		
		JSONObject result  = HttpHelper.uploadJson("m=users&a=bindtencentuser","Filedata",buf.toByteArray(),jo.toString());
		jo = result.getJSONObject("data");
		
		UserSession.setUserType("tencent");
		UserSession.saveUserInfo(jo);
		
		return true;
	}
	/**
	 * Only with autologin is the reply's data saved as the session. Any exception, including a
	 * missing data object, yields false.
	 */
	@Override
	public boolean fetchAuthInfo(boolean autologin){
		try {
			JSONObject jo = new JSONObject();
			jo.accumulate("thirduid",oauth.a());
			jo.accumulate("token", oauth.d());
			jo.accumulate("expiration", this.expiration);
			if(autologin)
				jo.accumulate("autologin", 1);
			JSONObject result  = HttpHelper.requestJson("m=users&a=gettencentauthinfo",jo.toString());
			if(autologin){
				jo = result.getJSONObject("data");
				UserSession.setUserType("tencent");
				UserSession.saveUserInfo(jo);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * False when oauth.d() is empty, or when oauth.e() is null or parses to 0.
	 */
	@Override
	public boolean isAuthorized() {
		return !(StringUtils.isEmpty(oauth.d()) || 
				oauth.e()==null|| 
				Long.valueOf(oauth.e())==0);
	}
	@Override
	public void loadBindingInfo() {
		if(!this.loaded){
			JSONObject jo = new JSONObject();
			try {
				jo.accumulate("uid",UserSession.getCurrentUser().getUid());
				
				JSONObject result  = HttpHelper.requestJson("m=users&a=gettencentauthinfobyuid",jo.toString());
				JSONObject data = result.getJSONObject("data");
				String token = data.optString("token");
				oauth.i(token);
				
				// A missing expiration becomes -1. The remaining seconds go to oauth.j as text, so
				// 1,007,200 at 1,000,000 s now gives "7200".
				this.expiration = data.optLong("expiration",-1);
				long expiresIn = this.expiration-System.currentTimeMillis()/1000; 
				oauth.j(""+expiresIn);
				String thirdUid = data.getString("thirduid");
				oauth.b(thirdUid);
				this.loaded = true;
				this.bound = true;
			} catch (ApiException e) {
				this.loaded = true;
				this.bound = false;
			} catch (Exception e) {
				this.loaded = false;
			}
		}
	}
	@Override
	public void bind() throws ApiException, JSONException, IOException {
		JSONObject jo = new JSONObject();
		jo.accumulate("uid",UserSession.getCurrentUser().getUid());
		
		jo.accumulate("thirduid",oauth.a());
		jo.accumulate("token", oauth.d());
		jo.accumulate("expiration", this.expiration);
		HttpHelper.requestJson("m=users&a=bindtencentuserbyuid",jo.toString());
		// The flags change only when the request returns without throwing.
		this.loaded=true;
		this.bound = true;
	}
	@Override
	public void unbind() throws ApiException, JSONException, IOException {
		JSONObject jo = new JSONObject();
		jo.accumulate("uid",UserSession.getCurrentUser().getUid());
		HttpHelper.requestJson("m=users&a=unbindtencentuser",jo.toString());
		
		this.bound = false;
	}
	/**
	 * A cached nickname returns true without a request, so only clear makes it refetch; head gets
	 * /100 appended.
	 */
	@Override
	public boolean fetchProfile() {
		if (!this.isAuthorized())
			return false;
		if (!StringUtils.isEmpty(this.nickname))
			return true;
		
		try {
			com.tencent.weibo.a.d agent = new com.tencent.weibo.a.d("2.a");
			String result = agent.a(oauth,"json");
			JSONObject reply = new JSONObject(result);
			
			JSONObject data = reply.getJSONObject("data");
			this.nickname = data.optString("nick");
			this.introduction = data.optString("introduction");
			this.headUrl = data.optString("head")+"/100";
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	public void clear() {
		this.oauth.i(null);
		super.clear();
	}
	/**
	 * Returns the live object. onActivityResult replaces the field, so a reference taken earlier
	 * keeps the older object.
	 */
	public com.tencent.weibo.f.a getOAuth() {
		return this.oauth;
	}
}
