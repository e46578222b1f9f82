/*
 * Keeps one shared WeChat API client that sends webpage or text messages and forwards incoming
 * intents to a handler. register replaces the client built at startup with one for the token's app
 * key. notifyListener runs the stored ShareCallback, which stays set for later shares.
 */
package com.lanvaza.sdk.social;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.util.StringUtils;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeChatShare {
	private com.tencent.mm.sdk.openapi.e api = null;
	private boolean registered;
	private static WeChatShare instance;
	private ShareCallback listener;
	
	private WeChatShare() {
		api = com.tencent.mm.sdk.openapi.n.a(HttpHelper.getContext(),null);
		registered = false;
	}
	
	public static WeChatShare getInstance() {
		if (instance == null) 
			instance = new WeChatShare();
		return instance;
	}
	
	public void handleIntent(Intent intent, com.tencent.mm.sdk.openapi.f handler) {
		api.a(intent, handler);
	}
	
	public void setListener(ShareCallback listener) {
		this.listener = listener;
	}
	
	public void register(AuthToken token) {
		// Ignored when the token or its app key is empty, leaving the earlier client in place.
		if (token == null || StringUtils.isEmpty(token.getAppKey()))
			return;
		api = com.tencent.mm.sdk.openapi.n.a(HttpHelper.getContext(),token.getAppKey(),true);
		api.a(token.getAppKey());
		registered = true;
	}
	
	public void shareWebpage(String url,String title,String description,Bitmap thumb,boolean toTimeline) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		// The thumbnail is optional; without one the message has no thumbData.
		if (thumb != null)
			msg.thumbData = com.tencent.mm.sdk.platformtools.o.a(thumb, false);
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		// req.a is the message kind plus the current millisecond, so two shares in the same
		// millisecond get the same value.
		req.a = "webpage" + String.valueOf(System.currentTimeMillis());
		req.b = msg;
		req.c_3 = (toTimeline ? 1 : 0);
		api.a(req);
	}
	
	public void shareText(String text,boolean toTimeline) {
		WXTextObject textObject = new WXTextObject();
		textObject.text = text;
		WXMediaMessage msg = new WXMediaMessage(textObject);
		msg.description = text;
		com.tencent.mm.sdk.openapi.j req = new com.tencent.mm.sdk.openapi.j();
		req.a = "text" + String.valueOf(System.currentTimeMillis());
		req.b = msg;
		req.c_3 = (toTimeline ? 1 : 0);
		api.a(req);
	}

	public boolean isInstalled() {
		return api.a();
	}

	public void notifyListener() {
		if (listener != null)
			listener.onShareFinished();
	}
}
