/*
 * Tests the profile, hobby, password, avatar, mobile and Weibo binding pages, plus another user's
 * page, as LoginActivity hosts them, each with a freshly logged-in user. Each test drives the UI
 * through LoginHost helpers. It then checks the server's user record in me or store() together
 * with UserSession, so the assertions see what the app sent and not only what it shows.
 */
package com.dorlevo.hshare.account;

import static com.dorlevo.hshare.login.LoginHost.click;
import static com.dorlevo.hshare.login.LoginHost.confirmAlert;
import static com.dorlevo.hshare.login.LoginHost.idle;
import static com.dorlevo.hshare.login.LoginHost.logIn;
import static com.dorlevo.hshare.login.LoginHost.open;
import static com.dorlevo.hshare.login.LoginHost.show;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.login.LoginActivity;
import com.dorlevo.hshare.login.LoginHost;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.social.SinaWeiboManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The account pages as LoginActivity hosts them, for a logged-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
	/**
	 * The host activity of the current test, set by editProfile, viewOther or the test itself.
	 */
	private LoginActivity activity;
	/**
	 * The logged-in user's record. The assertions read it after the app acts, so they rely on it
	 * being the record the server updates.
	 */
	private JSONObject me;

	/** Logged in as a new user and the profile page open. */
	private void editProfile() throws Exception {
		activity = open();
		me = logIn("ida");
		show(activity, new EditUserInfoFragment());
	}

	@Test
	public void theProfileIsSavedOnConfirm() throws Exception {
		editProfile();
		assertEquals(me.getString("username"), text(activity, R.id.txtNickname));
		type(activity, R.id.txtNickname, unique("Ida"));
		type(activity, R.id.txtBrief, "sunny today");
		click(activity, R.id.btnFemale);
		// The name is read back from the field, so the check does not depend on how the field
		// treats the typed value.
		String name = text(activity, R.id.txtNickname);
		click(activity, R.id.btnConfirm);
		assertEquals(name, me.getString("username"));
		assertEquals("sunny today", me.getString("mood"));
		// The female button is expected to save sex as 2.
		assertEquals(2, me.getInt("sex"));
		assertEquals(name, UserSession.getCurrentUser().getUsername());
		assertFalse(top(activity) instanceof EditUserInfoFragment);
	}

	@Test
	public void pickedHobbiesAreSavedWithTheProfile() throws Exception {
		editProfile();
		click(activity, R.id.lblHobby);
		assertTrue(top(activity) instanceof HobbyFragment);
		GridView grid = (GridView) view(activity, R.id.gridEmpty);
		assertTrue(grid.getCount() > 2);
		// Taps grid positions 0 and 2; a null view is enough because only the position and id are
		// handed to the listener.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		// Going back from the hobby page returns to the profile, whose confirm then saves the
		// picks.
		activity.getSupportFragmentManager().popBackStackImmediate();
		click(activity, R.id.btnConfirm);
		// Positions 0 and 2 are expected to be stored as the ids 1 and 3, joined by a comma.
		assertEquals("1,3", me.getString("interest"));
	}

	@Test
	public void thePasswordIsChangedFromTheProfile() throws Exception {
		editProfile();
		click(activity, R.id.btnChangePwd);
		assertTrue(top(activity) instanceof ChangePasswordFragment);
		type(activity, R.id.txtPwdOld, "secret1");
		type(activity, R.id.txtPwdNew, "secret2");
		type(activity, R.id.txtPwdConfirm, "secret2");
		click(activity, R.id.btnConfirm);
		assertEquals("secret2", me.getString("password"));
		assertTrue(top(activity) instanceof EditUserInfoFragment);
	}

	@Test
	public void aPickedPictureBecomesTheAvatar() throws Exception {
		editProfile();
		click(activity, R.id.btnChangeAvatar);
		LoginHost.clickInDialog(R.id.btnSelFromAlbums);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// Each result is handled on the main looper, so idle() must run before the next started
		// activity, the crop request, can be read.
		idle();
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// The crop result hands back a 200 by 200 bitmap in the data extra, which the app then
		// uploads.
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		idle();
		// The uploaded picture is expected to be served from the local server at 127.0.0.1.
		assertTrue(me.getString("avatar").startsWith("http://127.0.0.1"));
		// The session keeps the server's URL with a ?t= query appended.
		assertTrue(UserSession.getCurrentUser().getAvatar().startsWith(me.getString("avatar") + "?t="));
	}

	@Test
	public void aMobileIsBoundWithTheTextedCode() throws Exception {
		editProfile();
		String phone = LoginHost.phone();
		click(activity, R.id.iconMobile);
		assertTrue(top(activity) instanceof MobileBindFragment);
		type(activity, R.id.txtAccount, phone);
		click(activity, R.id.btnSendVCode);
		// The texted code is read straight from the server's captchas map, keyed by the phone
		// number.
		type(activity, R.id.txtVCode, store().captchas.get(phone));
		click(activity, R.id.btnConfirm);
		assertEquals(phone, me.getString("mobile"));
		assertEquals(phone, UserSession.getMobile());
		assertTrue(top(activity) instanceof EditUserInfoFragment);
	}

	@Test
	public void theBoundMobileIsUnbound() throws Exception {
		activity = open();
		// The mobile is written into the server record before logging in again, so the session and
		// the profile page start with it bound.
		me = logIn("jon").put("mobile", "13200000001");
		UserSession.login(me.getString("account"), "secret1");
		show(activity, new EditUserInfoFragment());
		assertEquals("13200000001", text(activity, R.id.lblMobileStatus));
		click(activity, R.id.iconMobile);
		// confirmAlert(null) accepts the prompt that the tap on the mobile icon raises.
		confirmAlert(null);
		assertFalse(me.has("mobile"));
		assertEquals(activity.getString(R.string.unbound), text(activity, R.id.lblMobileStatus));
	}

	@Test
	public void aWeiboAccountIsBoundAndUnbound() throws Exception {
		editProfile();
		String weibo = unique("wb");
		click(activity, R.id.iconSina);
		confirmAlert(weibo);
		// The expected third-party uid is the name's hash with the sign bit cleared, so it is
		// never negative; for example, a hash of -5 gives 2147483643.
		assertEquals(String.valueOf(weibo.hashCode() & 0x7fffffff), me.getJSONObject("sina").getString("thirduid"));
		assertEquals(weibo, text(activity, R.id.lblSinaStatus));

		click(activity, R.id.iconSina);
		confirmAlert(null);
		assertFalse(me.has("sina"));
		assertEquals(activity.getString(R.string.unbound), text(activity, R.id.lblSinaStatus));
	}

	@Test
	public void theBindingStatusIsLoadedFromTheServer() throws Exception {
		editProfile();
		String weibo = unique("wb");
		click(activity, R.id.iconSina);
		confirmAlert(weibo);
		// Closing the profile drops the page, so the status shown next must come from a new load.
		activity.getSupportFragmentManager().popBackStackImmediate();

		// Clearing the local Weibo state means the bound status seen after reopening has to come
		// from the server.
		SinaWeiboManager.getInstance().clear();
		show(activity, new EditUserInfoFragment());
		assertTrue(SinaWeiboManager.getInstance().isBound());
		assertEquals(weibo, text(activity, R.id.lblSinaStatus));
	}

	/** Logged in as a new user and another user's page open; returns the other user's record. */
	private JSONObject viewOther() throws Exception {
		activity = open();
		me = logIn("kim");
		// The other user is added straight into the server store with a profile, so the page shows
		// data the app never entered.
		JSONObject other = store().addUser(unique("lee") + "@x.org", "secret1");
		other.put("username", unique("Lee")).put("sex", 2).put("lastbrief", "hello there").put("interest", "2,4");
		show(activity, new UserInfoPage().setup(activity,
				UserInfo.fromJson(store().userJson(other.getString("uid")))));
		return other;
	}

	@Test
	public void anotherUsersPageShowsTheirProfile() throws Exception {
		JSONObject other = viewOther();
		assertEquals(other.getString("username"), text(activity, R.id.lblUserName));
		assertEquals(activity.getString(R.string.female), text(activity, R.id.lblGender));
		assertEquals("hello there", text(activity, R.id.lblBrief));
		// The interest ids 2 and 4 are expected to show as these two hobby names, joined by a
		// space.
		assertEquals("Films Food", text(activity, R.id.lblHobby));
		assertEquals(activity.getString(R.string.follow), text(activity, R.id.btnChangeAttention));
	}

	@Test
	public void theFollowButtonFollowsAndUnfollows() throws Exception {
		JSONObject other = viewOther();
		click(activity, R.id.btnChangeAttention);
		// follows(uid) lists the uids the user follows; one tap adds the other user and a second
		// tap removes them.
		assertTrue(store().follows(me.getString("uid")).contains(other.getString("uid")));
		assertEquals(activity.getString(R.string.unfollow), text(activity, R.id.btnChangeAttention));

		click(activity, R.id.btnChangeAttention);
		assertFalse(store().follows(me.getString("uid")).contains(other.getString("uid")));
		assertEquals(activity.getString(R.string.follow), text(activity, R.id.btnChangeAttention));
	}

	@Test
	public void aPrivateLetterIsSent() throws Exception {
		JSONObject other = viewOther();
		click(activity, R.id.btnSendMsg);
		assertTrue(top(activity) instanceof FeedbackFragment);
		type(activity, R.id.txtContent, "see you at eight");
		click(activity, R.id.btnConfirm);
		// The letter sent is taken as the last entry of the store's message list.
		JSONObject letter = store().messages.get(store().messages.size() - 1);
		assertEquals("see you at eight", letter.getString("msg"));
		assertEquals(me.getString("uid"), letter.getString("suid"));
		assertEquals(other.getString("uid"), letter.getString("tuid"));
		// Sending closes the letter page and returns to the other user's page.
		assertTrue(top(activity) instanceof UserInfoPage);
	}
}
