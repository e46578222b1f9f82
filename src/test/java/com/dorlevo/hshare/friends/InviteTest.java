/*
 * Robolectric tests of finding friends among phone contacts and Weibo friends, and of inviting the
 * rest by SMS or by a Weibo post. setUp puts a user bob on the server, fills the PhoneBook
 * provider with four contacts, registers it under the contacts authority, clears ContactInviter
 * and shows the friends hub. The tests then go from the hub to the invite pages, check the rows
 * against the server's users, and read each invite from the started SMS intent or the server's
 * invite records.
 */
package com.dorlevo.hshare.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.infolist.SpacePage;
import com.lanvaza.sdk.api.ContactInviter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/** Finding friends among the phone's contacts and Weibo friends, and inviting the others by SMS or a Weibo post. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/** The phone book: a contact has a name and its numbers, one phone row each (none for a contact with no number). */
	public static class PhoneBook extends ContentProvider {
		/**
		 * Static, so setUp can fill it while Robolectric creates the provider instance; each entry
		 * is a name followed by that contact's numbers.
		 */
		static final List<String[]> contacts = new ArrayList<String[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Builds rows in exactly the caller's projection, one row per number: NUMBER gets the
			// number, DISPLAY_NAME the name, and any other column the contact's index as a string.
			// For example, "Cat" with two numbers gives two rows, both with index "1", while "Eve"
			// gives none.
			MatrixCursor rows = new MatrixCursor(projection);
			for (int id = 0; id < contacts.size(); id++)
				for (int n = 1; n < contacts.get(id).length; n++) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++)
						row[c] = projection[c].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? contacts.get(id)[n]
								: projection[c].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? contacts.get(id)[0]
								: String.valueOf(id);
					rows.addRow(row);
				}
			return rows;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	PageHost host;

	@Before
	public void setUp() throws Exception {
		host = PageHost.open("inviter");
		// Bob is on the server with this number, while the phone book holds it with dashes, so he
		// is only found if matching ignores the formatting.
		ApiServer.store().addUser("bob", "pw").put("mobile", "13900000002").put("truename", "Bob Li");
		PhoneBook.contacts.clear();
		PhoneBook.contacts.add(new String[] { "Bob", "139-0000-0002" });
		PhoneBook.contacts.add(new String[] { "Cat", "13700000003", "13700000004" });
		PhoneBook.contacts.add(new String[] { "Dan", "13600000005" });
		// A contact with a name only, which produces no phone rows at all.
		PhoneBook.contacts.add(new String[] { "Eve" });
		// Registered under the contacts authority, so the app's contacts queries reach PhoneBook.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// ContactInviter is a shared instance; clearing it keeps a shown flag saved in one test
		// from skipping the first-time question in another.
		ContactInviter.getInstance().clear();
		host.show(new FriendsCirclePage().init(host));
	}

	/** Opens the title menu of the page on top and picks the item of the given icon. */
	private void pickMenu(int icon) {
		host.view(R.id.lblPageTitle).performClick();
		ShadowDialog.getLatestDialog().findViewById(icon).performClick();
		PageHost.idle();
	}

	@Test
	public void contactMatchingAsksFirstThenListsTheContactsAndTheFriendsFound() throws Exception {
		host.click(R.id.btnAddbkFriends);
		// The first use asks before matching; only after it is accepted are the contacts uploaded
		// and the page opened.
		PageHost.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.top() instanceof InviteFriendsPage);
		assertFalse(ApiServer.store().contacts.get(PageHost.user("inviter").getString("uid")).isEmpty());

		ListAdapter contacts = host.list().getAdapter();
		// Four contacts give four phone rows, but three list rows: Cat's two numbers make one row,
		// and Eve has none.
		assertEquals(3, contacts.getCount());
		View bob = host.row(0);
		assertEquals("Bob", PageHost.text(bob, R.id.item_title));
		assertEquals("bob", PageHost.text(bob, R.id.item_brief));
		// Bob is already a user, so his row shows his account and cannot be invited.
		assertFalse(bob.findViewById(R.id.item_text01).isEnabled());
		assertEquals("邀请", PageHost.text(host.row(1), R.id.item_text01));
		host.list().performItemClick(null, 0, 0);
		PageHost.idle();
		assertTrue(host.top() instanceof SpacePage);

		host.getSupportFragmentManager().popBackStackImmediate();
		// The title menu switches the page to the friends found, where Bob is labelled with his
		// server truename.
		pickMenu(R.drawable.hs_main_ic_search_friend);
		assertEquals("找到的好友", host.text(R.id.lblPageTitle));
		assertEquals("通讯录联系人：Bob Li", PageHost.text(host.row(0), R.id.item_brief));
	}

	@Test
	public void smsInviteSendsTheShareTextToTheChosenNumbers() throws Exception {
		// Saving the flag skips the first-time question, so the click below goes straight to the
		// invite page.
		ContactInviter.getInstance().saveShownFlag(host, true);
		host.click(R.id.btnAddbkFriends);

		// Row 2 is Dan, who has one number, so the SMS starts at once and the invite is recorded
		// on the server.
		host.row(2).findViewById(R.id.item_text01).performClick();
		PageHost.idle();
		Intent sms = shadowOf(host).getNextStartedActivity();
		assertEquals("smsto:13600000005", sms.getDataString());
		assertEquals("hshare", sms.getStringExtra("sms_body"));
		assertEquals("13600000005", PageHost.last(ApiServer.store().invites).getString("snsid"));
		assertEquals("Dan", PageHost.last(ApiServer.store().invites).getString("snsname"));

		host.row(1).findViewById(R.id.item_text01).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发送", choice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Cat has two numbers, so a choice dialog comes first; after item 1 is clicked the SMS
		// goes to both numbers, joined with ";".
		shadowOf(choice).clickOnItem(1);
		PageHost.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("smsto:13700000003;13700000004", shadowOf(host).getNextStartedActivity().getDataString());
	}

	@Test
	public void aContactWithNoNumberIsNotOfferedForInvite() throws Exception {
		ContactInviter.getInstance().saveShownFlag(host, true);
		host.click(R.id.btnAddbkFriends);
		ListAdapter contacts = host.list().getAdapter();
		for (int i = 0; i < contacts.getCount(); i++)
			assertFalse("Eve".equals(PageHost.text(host.row(i), R.id.item_title)));
		// Merely listing the contacts starts no activity.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void weiboFriendsAreFoundAndTheOthersInvitedWithAPost() throws Exception {
		// The Weibo ids are derived from the login names, masked to non-negative; the same is done
		// for "inviter-weibo" below, whose id keys the friends list of the account signed in
		// later.
		String friendSina = String.valueOf("pal-weibo".hashCode() & 0x7fffffff);
		// Pal's Weibo binding uses friendSina, so Pal counts as found, while 9001 matches no user
		// and is offered for invite.
		ApiServer.store().addUser("pal", "pw").put("sina", new JSONObject().put("thirduid", friendSina)
				.put("token", "t").put("expiration", 0));
		String mySina = String.valueOf("inviter-weibo".hashCode() & 0x7fffffff);
		List<JSONObject> friends = new ArrayList<JSONObject>();
		friends.add(new JSONObject().put("id", "9001").put("nick", "Nick").put("name", "nickname9001").put("avatar", ""));
		friends.add(new JSONObject().put("id", friendSina).put("nick", "Pal").put("name", "pal-weibo").put("avatar", ""));
		ApiServer.store().snsFriends.put(mySina, friends);
		host.click(R.id.btnBindSina);
		PageHost.signInOnDialog("inviter-weibo");

		host.click(R.id.btnSinaFriends);
		assertTrue(host.top() instanceof FriendsPage);
		assertEquals("nickname9001", PageHost.text(host.row(0), R.id.item_title));
		host.row(0).findViewById(R.id.item_text01).performClick();
		PageHost.idle();
		List<java.util.Map<String, String>> posts = com.c.a.r.posts;
		// The invite post's status is "@", then the friend's name field, then the share text.
		assertEquals("@nickname9001hshare", posts.get(posts.size() - 1).get("status"));
		assertEquals("sina", PageHost.last(ApiServer.store().invites).getString("snstype"));
		assertEquals("9001", PageHost.last(ApiServer.store().invites).getString("snsid"));
		assertEquals("邀请好友成功", PageHost.toast());

		pickMenu(R.drawable.hs_main_ic_search_friend);
		// The found friends page labels Pal with the Weibo nick.
		assertEquals("新浪微博昵称：Pal", PageHost.text(host.row(0), R.id.item_brief));
	}
}
