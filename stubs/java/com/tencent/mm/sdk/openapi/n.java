// Stand-in for the WeChat SDK's factory (WXAPIFactory, obfuscated com.tencent.mm.sdk.openapi.n) and the API it makes: WeChat
// counts as installed when its package is; a sent request is recorded and answered, as WeChat does, by starting the app's
// <package>.wxapi.WXEntryActivity with the result; nothing leaves this machine.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class n implements e {
	/** Each request WeChat accepted. */
	public static final List<j> sent = new ArrayList<j>();
	private final Context context;
	private String appId;

	private n(Context context) {
		this.context = context;
	}

	/**
	 * Unlike the SDK's factory, this drops the app id; sends fail until a(String) sets one.
	 */
	public static e a(Context context, String appId) {
		return new n(context);
	}

	public static e a(Context context, String appId, boolean checkSignature) {
		return new n(context);
	}

	@Override
	public boolean a(String appId) {
		this.appId = appId;
		return a();
	}

	@Override
	public boolean a() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean a(j request) {
		if (appId == null || !a() || request.b == null)
			return false;
		sent.add(request);
		Intent result = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
				.putExtra("_wxapi_errcode", 0).putExtra("_wxapi_transaction", request.a)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(result);
		return true;
	}

	@Override
	public boolean a(Intent intent, f handler) {
		if (intent == null || !intent.hasExtra("_wxapi_errcode"))
			return false;
		handler.a(intent.getIntExtra("_wxapi_errcode", -1));
		return true;
	}
}
