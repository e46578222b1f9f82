/*
 * Robolectric tests for HttpHelper against ApiServer, with SdkTestState.start() run before each
 * test. They cover loading the config on the first request, requestWithCache with CacheOption
 * (cached until the max age passes, and reused when a refresh fails), the device id when
 * phone-state permission is denied, and the IOException with the status code that non-OK answers
 * give.
 */
package com.lanvaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanvaza.sdk.util.ChannelUtils;
import com.lanvaza.sdk.util.InstallationId;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Before
	public void startSdk() {
		SdkTestState.start();
	}

	@Test
	public void theFirstRequestLoadsTheConfigAndSetsTheSocialServicesGoing() throws Exception {
		// No config is loaded before the first request. Any request must load it.
		assertFalse(SdkConfig.isLoaded());
		HttpHelper.requestJson("m=users&a=getinterestlist", "{}");
		assertTrue(SdkConfig.isLoaded());
		assertEquals(1, SdkConfig.getVersion());
		assertEquals(ApiServer.store().config.getJSONObject("copyrightinfo").getString("downloadurl"),
				SdkConfig.getDownloadUrl());
		assertEquals("stand-in-qq-key", SdkConfig.getQqConfig().getAppKey());
		// Sina's client got the app's key and secret from the config
		assertEquals("stand-in-sina-key", com.c.a.r.c());
		assertEquals("stand-in-sina-key-secret", com.c.a.r.d());
	}

	@Test
	public void aCachedAnswerIsKeptUntilItExpiresAndWhenTheRefreshFails() throws Exception {
		// found() counts the matches for "cacheprobe" already in the store. The tests then add
		// matching users to see whether an answer is fresh or cached.
		String search = "m=users&a=searchuserinfo", probe = "{\"username\":\"cacheprobe\",\"skip\":0,\"rows\":20}";
		int before = found(HttpHelper.requestWithCache(search, probe, new CacheOption(false, 3600)));
		ApiServer.store().addUser("cacheprobe" + before, "pw");

		// With false and 3600, the cached answer is returned and the user just added is not
		// counted. A max age of 0 forces a fetch. If before is 0, the counts here are 0, then 1.
		assertEquals(before, found(HttpHelper.requestWithCache(search, probe, new CacheOption(false, 3600))));
		assertEquals(before + 1, found(HttpHelper.requestWithCache(search, probe, new CacheOption(false, 0))));

		ApiServer.store().addUser("cacheprobe" + (before + 1), "pw");
		// With the server down, the true/3600 call still returns the cached before+1, and after
		// the restart it returns the fresh before+2. Starting from 0, that is 1, then 2.
		stopServer();
		try {
			assertEquals(before + 1, found(HttpHelper.requestWithCache(search, probe, new CacheOption(true, 3600))));
		} finally {
			// Restarts the server in finally so later calls and tests have it back even if the
			// assertion fails.
			ApiServer.start();
		}
		assertEquals(before + 2, found(HttpHelper.requestWithCache(search, probe, new CacheOption(true, 3600))));
	}

	@Test
	public void withoutThePhoneStatePermissionTheDeviceIdIsTheInstallationId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		// ChannelUtils keeps the id in a static field. Clearing it by reflection makes getDeviceId
		// compute it again with the permission denied.
		Field cached = ChannelUtils.class.getDeclaredField("cachedId");
		cached.setAccessible(true);
		cached.set(null, null);
		try {
			assertEquals(InstallationId.getInstallationId(app), HttpHelper.getDeviceId());
		} finally {
			// Cleared again so the id from this test is not seen by later tests.
			cached.set(null, null);
		}
	}

	@Test
	public void aNonOkAnswerFailsAsIOExceptionKeepsTheCacheAndFreesItsConnection() throws Exception {
		String search = "m=users&a=searchuserinfo", probe = "{\"username\":\"statusprobe\",\"skip\":0,\"rows\":20}";
		// Fills the cache from the working server before the SDK is pointed at a URL that answers
		// 404.
		String cached = HttpHelper.requestWithCache(search, probe, new CacheOption(false, 3600));
		// the stand-in answers 404 under /file/; with two pooled connections a host, a leaked one stalls the third call
		String missing = "http://127.0.0.1:" + ApiServer.PORT + "/file/none";
		SdkTestState.restart();
		HttpHelper.init(RuntimeEnvironment.getApplication(), missing);
		try {
			// With the true/3600 option, the 404 refresh falls back to the answer cached above.
			assertEquals(cached, HttpHelper.requestWithCache(search, probe, new CacheOption(true, 3600)));
			for (int i = 0; i < 3; i++) {
				// httpGet returns null for a 404, while requestJson and uploadJson throw
				// IOException with messages that carry the status.
				assertNull(HttpHelper.httpGet(missing));
				assertEquals("Http post status code: 404",
						assertThrows(IOException.class, () -> HttpHelper.requestJson(search, probe)).getMessage());
				assertEquals("Http status code: 404", assertThrows(IOException.class,
						() -> HttpHelper.uploadJson("m=users&a=modifyavatar", "Filedata", new byte[1], null)).getMessage());
			}
		} finally {
			// Starts the SDK again so later tests use the normal server address.
			SdkTestState.start();
		}
	}

	/**
	 * Throws if the reply is not JSON or has no "data" array.
	 */
	private static int found(String reply) throws Exception {
		return new JSONObject(reply).getJSONArray("data").length();
	}

	/** Has the server give its port up (the request it serves to hand the port to another copy of itself). */
	private static void stopServer() throws Exception {
		// Sends this JVM's runtime name as the query of the release request.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiServer.PORT + "/release?"
				+ ManagementFactory.getRuntimeMXBean().getName()).openConnection();
		// getResponseCode() sends the request and waits for the answer. The sleep after it gives
		// the port time to be freed.
		c.getResponseCode();
		c.disconnect();
		Thread.sleep(300);
	}
}
