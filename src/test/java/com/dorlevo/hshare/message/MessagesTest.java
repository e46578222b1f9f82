/*
 * Exercises MessagePage through PageHost. One user acts while signed in, by following or by
 * sending a private letter; then the other user signs in and opens the message center to find it.
 * Rows are checked by title and brief, opening one marks its record read in ApiServer's store, and
 * replies are checked against the last stored message.
 */
package com.dorlevo.hshare.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.friends.PageHost;
import com.dorlevo.hshare.infolist.SpacePage;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.PrivateMessage;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The message center: notifications and private conversations, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/** The conversations tab of the message center of me, with a letter from peer. */
	private static PageHost openConversations(String me, String peer) throws Exception {
		// Order matters: peer is signed in when the letter is sent so that it comes from peer, and
		// me signs back in before the page is built so that the list is me's.
		PageHost host = PageHost.open(me);
		PageHost.signIn(peer);
		PrivateMessage.sendMessage("hi " + me, PageHost.user(me).getString("uid"), null);
		PageHost.signIn(me);
		host.show(new MessagePage().init(host));
		// Switches the message center to its conversations tab.
		host.click(R.id.rdoMsg);
		return host;
	}

	@Test
	public void notificationsShowWhoActedAndAreMarkedReadWhenOpened() throws Exception {
		PageHost host = PageHost.open("mia");
		PageHost.signIn("leo");
		// Leo, signed in, calls noteUser on mia's uid; the notification mia then sees is titled
		// leo and ends with the follow text.
		UserSession.noteUser(PageHost.user("mia").getString("uid"));
		PageHost.signIn("mia");
		host.show(new MessagePage().init(host));

		assertEquals("leo", PageHost.text(host.row(0), R.id.item_title));
		assertTrue(PageHost.text(host.row(0), R.id.item_brief).endsWith("关注了您"));
		host.clickRow(0);
		assertTrue(host.top() instanceof SpacePage);
		// Opening the row sets read to 1 on the newest feed record.
		assertEquals(1, PageHost.last(ApiServer.store().feeds).getInt("read"));
	}

	@Test
	public void conversationsOpenAreMarkedReadAndTakeAReply() throws Exception {
		PageHost host = openConversations("ria", "max");

		assertEquals("max", PageHost.text(host.row(0), R.id.item_title));
		assertEquals("hi ria", PageHost.text(host.row(0), R.id.item_brief));
		host.clickRow(0);
		assertTrue(host.top() instanceof MessageDetailPage);
		assertEquals(1, PageHost.last(ApiServer.store().messages).getInt("read"));

		((EditText) host.view(R.id.txtContent)).setText("hello max");
		host.view(R.id.btnSend).performClick();
		PageHost.idle();
		JSONObject sent = PageHost.last(ApiServer.store().messages);
		assertEquals("hello max", sent.getString("msg"));
		assertEquals(PageHost.user("max").getString("uid"), sent.getString("tuid"));
		// The reply is stored with max's uid as tuid, and the conversation now lists 2 entries:
		// the letter and the reply.
		assertEquals(2, host.list().getAdapter().getCount());
	}

	@Test
	public void aReplyWithOnlySpacesIsNotSent() throws Exception {
		PageHost host = openConversations("una", "ned");
		host.clickRow(0);
		// Message count before the send, to show that nothing is added.
		int letters = ApiServer.store().messages.size();

		((EditText) host.view(R.id.txtContent)).setText("   ");
		host.view(R.id.btnSend).performClick();
		PageHost.idle();
		assertEquals(letters, ApiServer.store().messages.size());
		// A reply of only spaces stores nothing and prompts for content in a toast.
		assertEquals("请输入内容", PageHost.toast());
	}
}
