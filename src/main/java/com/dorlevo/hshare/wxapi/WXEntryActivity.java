package com.dorlevo.hshare.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvaza.sdk.social.WeChatShare;

/**
 * WeChat starts this activity with the result of a share; a finished share is passed on to the
 * share listener.
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.f {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeChatShare.getInstance().handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WeChatShare.getInstance().handleIntent(intent, this);
		finish();
	}

	@Override
	public void a(int errCode) {
		if (errCode == 0)
			WeChatShare.getInstance().notifyListener();
	}
}
