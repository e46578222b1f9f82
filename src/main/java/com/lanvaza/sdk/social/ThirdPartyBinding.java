/*
 * Base for third-party account bindings. It holds cached profile text, the loaded and bound flags
 * set by loadBindingInfo, bind and unbind, and the listener kept during startBinding.
 */
package com.lanvaza.sdk.social;

import java.io.IOException;

import android.app.Activity;
import android.graphics.Bitmap;

import com.lanvaza.sdk.ApiException;

import org.json.JSONException;

public abstract class ThirdPartyBinding {
	protected String nickname,introduction,headUrl;
	protected boolean loaded,bound;
	protected BindingListener listener;
	
	public abstract void startBinding(Activity activity,BindingListener listener);
	public abstract boolean register(String pass,String username,String mood, Bitmap thumb) throws ApiException, JSONException, IOException;
	public abstract boolean fetchAuthInfo(boolean autologin);
	public abstract boolean isAuthorized();
	public abstract void loadBindingInfo();
	public abstract void bind() throws ApiException, JSONException, IOException;
	public abstract void unbind() throws ApiException, JSONException, IOException;
	public boolean isBound(){
		return this.bound;
	}
	public abstract boolean fetchProfile();
	public boolean isLoaded() {
		return this.loaded;
	}
	/**
	 * Resets the profile text to empty rather than null, so emptiness checks refetch, and clears
	 * both flags so the binding is loaded again.
	 */
	public void clear(){
		this.nickname = "";
		this.introduction = "";
		this.headUrl = "";
		this.loaded=false;
		this.bound=false;
	}
	public String getNickname() {
		return this.nickname;
	}
	public String getHeadUrl() {
		return this.headUrl;
	}
	
}
