/*
 * Drives LoginActivity through each way in (account and password, one-tap mobile, Weibo, e-mail
 * and mobile registration, and password reset) using LoginHost to open a fresh app process, type
 * into and tap the top page, and read the store in stubserver. Each test makes its own users with
 * unique names and numbers, because the store lives as long as the JVM and keeps earlier tests'
 * records. Success is checked by assertLoggedIn against the record the store holds. Failure is
 * checked by the text from shown() together with an unchanged store or session.
 */
package com.dorlevo.hshare.login;

import static com.dorlevo.hshare.login.LoginHost.click;
import static com.dorlevo.hshare.login.LoginHost.open;
import static com.dorlevo.hshare.login.LoginHost.shown;
import static com.dorlevo.hshare.login.LoginHost.store;
import static com.dorlevo.hshare.login.LoginHost.text;
import static com.dorlevo.hshare.login.LoginHost.top;
import static com.dorlevo.hshare.login.LoginHost.type;
import static com.dorlevo.hshare.login.LoginHost.unique;
import static com.dorlevo.hshare.login.LoginHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.account.ChangePasswordFragment;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.UserSession;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountActions;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** The login went through: the session is the user's and the activity closed with RESULT_OK. */
	static void assertLoggedIn(LoginActivity activity, JSONObject user) throws Exception {
		// Both halves must hold: the session holds this user's uid, and the activity has finished
		// with RESULT_OK for whoever started it.
		assertTrue(UserSession.isLoggedIn());
		assertEquals(user.getString("uid"), UserSession.getCurrentUser().getUid());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void accountAndPasswordLogIn() throws Exception {
		LoginActivity activity = open();
		// A unique account, since a name left in the store by an earlier test would already be
		// taken.
		String account = unique("ann") + "@x.org";
		JSONObject user = store().addUser(account, "secret1");
		type(activity, R.id.txtAccount, account);
		type(activity, R.id.txtPassword, "secret1");
		// click idles the main looper and tasks run inline, so the login request and its result
		// handling are done before the asserts.
		click(activity, R.id.btnLogin);
		assertLoggedIn(activity, user);
		// The first broadcast the application recorded carries the success action.
		assertEquals("com.dorlevo.hshare.login.success", shadowOf(activity.getApplication())
				.getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void aWrongPasswordOrAnEmptyAccountKeepsTheLoginPage() throws Exception {
		LoginActivity activity = open();
		String account = unique("bob") + "@x.org";
		store().addUser(account, "secret1");
		type(activity, R.id.txtAccount, account);
		type(activity, R.id.txtPassword, "secret2");
		click(activity, R.id.btnLogin);
		// A wrong password leaves the session empty; shown() joins the latest toast and toast
		// dialog texts, so the wrong-password text passes whichever one showed it.
		assertTrue(shown().contains("您的密码输入有误"));
		assertFalse(UserSession.isLoggedIn());

		// The same activity is reused: an account of only spaces counts as empty, so the
		// empty-input string is shown and the page stays open.
		type(activity, R.id.txtAccount, "  ");
		type(activity, R.id.txtPassword, "secret1");
		click(activity, R.id.btnLogin);
		assertTrue(shown().contains(activity.getString(R.string.sdk_empty_input)));
		assertFalse(UserSession.isLoggedIn());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void oneTapLoginOnAMobileLine() throws Exception {
		LoginActivity activity = open();
		String phone = LoginHost.phone();
		JSONObject user = store().addUser(unique("cat") + "@x.org", "secret1");
		user.put("mobile", phone);
		// The store ties the phone to this user, and AccountActions.lines maps this device's id to
		// the phone, which is how the one-tap login gets its number.
		AccountActions.lines.put(HttpHelper.getDeviceId(), phone);
		click(activity, R.id.btnLoginByMobile);
		assertLoggedIn(activity, user);
	}

	@Test
	public void aNewNumberLogsInAfterTheForcedPasswordChange() throws Exception {
		LoginActivity activity = open();
		String phone = LoginHost.phone();
		// Here no user has the number, so the tap creates one; its generated first password is
		// read back from the store.
		AccountActions.lines.put(HttpHelper.getDeviceId(), phone);
		click(activity, R.id.btnLoginByMobile);
		JSONObject user = store().findUser("mobile", phone);
		String first = user.getString("firstpassword");
		// A new account is not logged in at once: the change-password page is on top with the
		// first password filled in and locked, and the activity stays open.
		assertTrue(top(activity) instanceof ChangePasswordFragment);
		assertEquals(first, text(activity, R.id.txtPwdOld));
		assertFalse(view(activity, R.id.txtPwdOld).isEnabled());
		assertFalse(activity.isFinishing());

		type(activity, R.id.txtPwdNew, "newpass1");
		type(activity, R.id.txtPwdConfirm, "newpass1");
		click(activity, R.id.btnConfirm);
		// Only after the new password is confirmed does the store hold it and the login complete.
		assertEquals("newpass1", user.getString("password"));
		assertLoggedIn(activity, user);
	}

	@Test
	public void aLinkedWeiboAccountLogsIn() throws Exception {
		LoginActivity activity = open();
		String weibo = unique("weibo");
		JSONObject user = store().addUser(unique("dan") + "@x.org", "secret1");
		// Links the user to the Weibo account the sign-in dialog will report. The thirduid is the
		// name's hashCode with the sign bit cleared, so a hash of -1 becomes 2147483647.
		user.put("sina", new JSONObject().put("thirduid", String.valueOf(weibo.hashCode() & 0x7fffffff)));
		click(activity, R.id.btnLoginBySina);
		// The Weibo sign-in shows an alert whose text field takes the account name; OK signs in as
		// it.
		LoginHost.confirmAlert(weibo);
		assertLoggedIn(activity, user);
	}

	@Test
	public void anUnlinkedWeiboAccountRegisters() throws Exception {
		LoginActivity activity = open();
		String weibo = unique("weibo");
		click(activity, R.id.btnLoginBySina);
		LoginHost.confirmAlert(weibo);
		// An unlinked Weibo account leads to ThirdPartyRegFragment with the Weibo name as
		// nickname.
		assertTrue(top(activity) instanceof ThirdPartyRegFragment);
		assertEquals(weibo, text(activity, R.id.txtNickname));

		type(activity, R.id.txtPassword, "secret1");
		click(activity, R.id.btnConfirm);
		// Registration stores the Weibo name as username, links the same derived thirduid, keeps
		// the typed password and fills in an avatar.
		JSONObject user = store().findUser("username", weibo);
		assertEquals(String.valueOf(weibo.hashCode() & 0x7fffffff), user.getJSONObject("sina").getString("thirduid"));
		assertEquals("secret1", user.getString("password"));
		assertTrue(user.getString("avatar").length() > 0);
		assertLoggedIn(activity, user);
	}

	@Test
	public void theRegistrationChoiceOpensTheChosenPage() throws Exception {
		LoginActivity activity = open();
		click(activity, R.id.btnRegister);
		LoginHost.clickInDialog(R.id.btnMobile);
		assertTrue(top(activity) instanceof MobileRegFragment);

		// Pops the mobile page so that the login page, with its Register button, is on top again.
		activity.getSupportFragmentManager().popBackStackImmediate();
		click(activity, R.id.btnRegister);
		LoginHost.clickInDialog(R.id.btnEmail);
		assertTrue(top(activity) instanceof RegisterEmailFragment);
	}

	/** Opens the e-mail registration page and confirms it with the account and password. */
	static void registerByEmail(LoginActivity activity, String account) {
		LoginHost.show(activity, new RegisterEmailFragment());
		type(activity, R.id.txtAccount, account);
		type(activity, R.id.txtPassword, "secret1");
		click(activity, R.id.btnConfirm);
	}

	@Test
	public void registrationByEmail() throws Exception {
		LoginActivity activity = open();
		String account = unique("eve") + "@x.org";
		registerByEmail(activity, account);
		// The e-mail account is stored both as account and as email.
		JSONObject user = store().findUser("account", account);
		assertEquals("secret1", user.getString("password"));
		assertEquals(account, user.getString("email"));
		assertLoggedIn(activity, user);
	}

	@Test
	public void aTakenAccountIsNotRegisteredAgain() throws Exception {
		LoginActivity activity = open();
		String account = unique("fay") + "@x.org";
		// The account already exists with another password. Registering it again must show the
		// taken-account message and leave that password unchanged.
		store().addUser(account, "other1");
		registerByEmail(activity, account);
		assertTrue(shown().contains("账号已存在"));
		assertEquals("other1", store().findUser("account", account).getString("password"));
		assertFalse(UserSession.isLoggedIn());
	}

	/** Opens the mobile registration page and has a code sent to the phone. */
	static void sendCode(LoginActivity activity, String phone) {
		LoginHost.show(activity, new MobileRegFragment());
		type(activity, R.id.txtAccount, phone);
		click(activity, R.id.btnSendVCode);
	}

	@Test
	public void registrationByMobileWithTheTextedCode() throws Exception {
		LoginActivity activity = open();
		String phone = LoginHost.phone();
		sendCode(activity, phone);
		// While the countdown runs, the send button and the number field are locked. The label
		// reads 60 or 59 seconds, depending on whether a tick has already passed.
		assertFalse(view(activity, R.id.btnSendVCode).isEnabled());
		assertFalse(view(activity, R.id.txtAccount).isEnabled());
		assertTrue(text(activity, R.id.btnSendVCode).matches("(60|59)秒后重发"));

		// The code the store recorded for this phone when it was sent.
		type(activity, R.id.txtVCode, store().captchas.get(phone));
		type(activity, R.id.txtPassword, "secret1");
		click(activity, R.id.btnConfirm);
		JSONObject user = store().findUser("mobile", phone);
		assertEquals("secret1", user.getString("password"));
		assertLoggedIn(activity, user);
	}

	@Test
	public void aCodeThatDoesNotMatchRegistersNobody() throws Exception {
		LoginActivity activity = open();
		String phone = LoginHost.phone();
		sendCode(activity, phone);
		String code = store().captchas.get(phone);
		// Picks a code sure to differ from the sent one: "111111" if the sent code is "000000",
		// otherwise "000000".
		type(activity, R.id.txtVCode, code.equals("000000") ? "111111" : "000000");
		type(activity, R.id.txtPassword, "secret1");
		click(activity, R.id.btnConfirm);
		assertTrue(shown().contains("验证码核查失败"));
		assertEquals(null, store().findUser("mobile", phone));
		assertFalse(UserSession.isLoggedIn());
	}

	@Test
	public void theSendButtonComesBackWhenTheCountdownEnds() throws Exception {
		// open() fetches this config, so captchafailtime is 1 for this activity's countdown. It is
		// set back to 60 afterwards for the other tests sharing the store.
		JSONObject settings = store().config.getJSONObject("defaultinfo");
		settings.put("captchafailtime", 1);
		LoginActivity activity = open();
		settings.put("captchafailtime", 60);
		String phone = LoginHost.phone();
		sendCode(activity, phone);
		assertFalse(view(activity, R.id.btnSendVCode).isEnabled());
		// Both real time (sleep) and the paused looper's clock (idleFor) are moved past the
		// 1-second limit, so the countdown ends whichever clock it reads.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(view(activity, R.id.btnSendVCode).isEnabled());
		assertTrue(view(activity, R.id.txtAccount).isEnabled());
		assertEquals(activity.getString(R.string.send_verification_code), text(activity, R.id.btnSendVCode));

		// Removing the stored code first makes its return proof that the re-enabled button sent a
		// new request.
		store().captchas.remove(phone);
		click(activity, R.id.btnSendVCode);
		assertTrue(store().captchas.containsKey(phone));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
		LoginActivity activity = open();
		String account = unique("gus") + "@x.org";
		JSONObject user = store().addUser(account, "lost11");
		click(activity, R.id.btnForgetPwd);
		type(activity, R.id.txtAccount, account);
		click(activity, R.id.btnSendVCode);
		// For a reset, the code is stored under the e-mail account rather than a phone.
		type(activity, R.id.txtVCode, store().captchas.get(account));
		type(activity, R.id.txtPwdNew, "found11");
		type(activity, R.id.txtPwdConfirm, "found11");
		click(activity, R.id.btnConfirm);
		// The reset both changes the stored password and logs the user in.
		assertEquals("found11", user.getString("password"));
		assertLoggedIn(activity, user);
	}
}
