/*
 * Checks UserSession against ApiServer: login and the token it sends, following a user after
 * login, auto-login from stored preferences after a simulated restart, and how an error status
 * becomes an ApiException. The @Before method resets the SDK's statics through
 * SdkTestState.start() before every test, so a session from an earlier test cannot leak in.
 */
package com.lanvaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
	private Store store;

	@Before
	public void startSdk() {
		SdkTestState.start();
		store = ApiServer.store();
	}

	@Test
	public void afterLoginARequestCarriesTheToken() throws Exception {
		String me = store.addUser("follower@x.org", "secret1").getString("uid");
		String other = store.addUser("followed@x.org", "secret2").getString("uid");
		// Before login, noting a user returns false; after login the same call returns true and
		// the follow is recorded in the store.
		assertFalse(UserSession.noteUser(other));

		UserSession.login("follower@x.org", "secret1");
		assertTrue(UserSession.isLoggedIn());
		assertEquals(me, UserSession.getCurrentUser().getUid());
		assertTrue(UserSession.noteUser(other));
		assertTrue(store.follows(me).contains(other));
		assertTrue(UserSession.isNoted(other));
	}

	@Test
	public void theStoredTokenLogsInAgainAfterARestartUntilLogout() throws Exception {
		String me = store.addUser("returning@x.org", "secret").getString("uid");
		UserSession.login("returning@x.org", "secret");

		// start() resets the static session but keeps stored preferences, so the user is logged
		// out while the saved token still lets autoLogin succeed.
		SdkTestState.start();
		assertFalse(UserSession.isLoggedIn());
		assertTrue(UserSession.autoLogin());
		assertEquals(me, UserSession.getCurrentUser().getUid());

		UserSession.logout();
		// After logout, the restart finds no stored token, so autoLogin returns false.
		SdkTestState.start();
		assertFalse(UserSession.autoLogin());
		assertFalse(UserSession.isLoggedIn());
	}

	@Test
	public void anErrorStatusBecomesAnApiExceptionWithItsText() throws Exception {
		store.addUser("careful@x.org", "right");
		try {
			UserSession.login("careful@x.org", "wrong");
			fail();
		} catch (ApiException e) {
			// toString of the exception is exactly the server's error text.
			assertEquals("您的密码输入有误", e.toString());
		}
		assertFalse(UserSession.isLoggedIn());
		try {
			HttpHelper.requestJson("m=users&a=getnoteuids", "");
			fail();
		} catch (ApiException e) {
			assertEquals("貌似您还没有登录哦", e.toString());
		}
	}
}
