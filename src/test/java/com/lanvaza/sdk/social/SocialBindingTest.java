/*
 * Exercises the Tencent, QQ and Sina bindings through a ShareHost activity. Starting a binding
 * launches an activity for result. A RESULT_OK reply to the QQ request authorizes QQ and reports
 * it through the BindingListener. The second test binds Sina and QQ for a logged-in user and
 * checks that SdkSetup.clearAll resets bound, loaded and authorized on all three bindings.
 */
package com.lanvaza.sdk.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlevo.hshare.share.ShareHost;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.SdkSetup;
import com.lanvaza.sdk.UserSession;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The social SDKs as the SDK sets them up after the config loads, signs in through them, and drops them at logout. */
@RunWith(RobolectricTestRunner.class)
public class SocialBindingTest {
	ShareHost host;
	/**
	 * Collects every binding passed to onBindingChanged, in order, so a test can check which
	 * binding reported and how often.
	 */
	final List<ThirdPartyBinding> changed = new ArrayList<ThirdPartyBinding>();
	final BindingListener listener = new BindingListener() {
		@Override
		public void onBindingChanged(ThirdPartyBinding binding) {
			changed.add(binding);
		}
	};

	@Before
	public void setUp() throws Exception {
		host = ShareHost.open();
	}

	@Test
	public void configSetsTheSdksUpAndQqSignInComesBackThroughTheActivity() {
		assertEquals(SdkConfig.getSinaConfig().getAppKey(), com.c.a.r.c());
		// clear() resets each singleton before its binding starts, so state from an earlier test
		// cannot change what it launches.
		TencentBinding.getInstance().clear();
		TencentBinding.getInstance().startBinding(host, listener);
		Intent tencent = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(OAuthV2AuthorizeWebView.class.getName(), tencent.getComponent().getClassName());

		QqManager qq = QqManager.getInstance();
		qq.clear();
		qq.startBinding(host, listener);
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		// The QQ sign-in request carries the configured QQ app key as its appid extra.
		assertEquals(SdkConfig.getQqConfig().getAppKey(), request.getStringExtra("appid"));
		assertFalse(qq.isAuthorized());
		// Feeding RESULT_OK back to the host authorizes QQ, and the listener is called exactly
		// once, with the QQ binding.
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(qq.isAuthorized());
		assertEquals(1, changed.size());
		assertSame(qq, changed.get(0));
	}

	@Test
	public void logoutClearsEveryBinding() throws Exception {
		ApiServer.store().addUser("logout-user", "pw");
		UserSession.login("logout-user", "pw");
		host.signInSina("logout-sina");
		QqManager qq = QqManager.getInstance();
		// A null listener is passed here because only the resulting authorized state matters.
		qq.startBinding(host, null);
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		ThirdPartyBinding[] bindings = { SinaWeiboManager.getInstance(), TencentBinding.getInstance(), qq };
		for (ThirdPartyBinding binding : bindings)
			binding.loadBindingInfo();
		SinaWeiboManager.getInstance().bind();
		qq.bind();
		// This is the precondition for the logout check: Sina and QQ are bound, and QQ's binding
		// info is loaded.
		assertTrue(SinaWeiboManager.getInstance().isBound() && qq.isBound() && qq.isLoaded());

		SdkSetup.clearAll();
		for (ThirdPartyBinding binding : bindings) {
			assertFalse(binding.isBound());
			assertFalse(binding.isLoaded());
			assertFalse(binding.isAuthorized());
		}
	}
}
