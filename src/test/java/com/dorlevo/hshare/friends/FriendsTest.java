/*
 * Robolectric tests of the friends hub, FriendsCirclePage: the Weibo and mobile binding rows with
 * their bind and unbind flows, the people search leading to a user's space, and following the
 * recommended experts. Each test opens a fresh PageHost with its own signed-in account, acts
 * through its click and dialog helpers, and checks both the screen and the user records on the
 * server.
 */
package com.dorlevo.hshare.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.account.MobileBindFragment;
import com.dorlevo.hshare.infolist.SpacePage;
import com.lanvaza.sdk.disk.UserInfo;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;

/** The friends hub and the pages it opens: bindings, people search and the experts to follow. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void hubShowsTheBindingsAndBindsAndUnbindsWeibo() throws Exception {
		PageHost host = PageHost.open("hub");
		host.show(new FriendsCirclePage().init(host));
		assertEquals("未绑定", host.text(R.id.lblSinaStatus));
		assertEquals("未绑定", host.text(R.id.lblMobileStatus));

		// While unbound, the button signs in through a dialog; once bound, the same button asks to
		// confirm the unbind instead.
		host.click(R.id.btnBindSina);
		PageHost.signInOnDialog("hubweibo");
		assertEquals("hubweibo", host.text(R.id.lblSinaStatus));
		assertEquals("绑定成功", PageHost.toast());
		assertTrue(PageHost.user("hub").has("sina"));

		host.click(R.id.btnBindSina);
		PageHost.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("未绑定", host.text(R.id.lblSinaStatus));
		assertFalse(PageHost.user("hub").has("sina"));
	}

	@Test
	public void boundMobileIsUnboundFromTheHubAndAMissingOneOpensTheBindPage() throws Exception {
		PageHost host = PageHost.open("mobi");
		// The number is put on the record after open has already signed in, so signing in again is
		// needed for the session and the hub to see it.
		PageHost.user("mobi").put("mobile", "13800000001");
		PageHost.signIn("mobi");
		host.show(new FriendsCirclePage().init(host));
		assertEquals("13800000001", host.text(R.id.lblMobileStatus));

		host.click(R.id.btnBindMobile);
		PageHost.answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(PageHost.user("mobi").has("mobile"));
		assertEquals("解除绑定成功", PageHost.toast());

		// With the number gone, the same button opens the bind page instead of asking to unbind.
		host.click(R.id.btnBindMobile);
		assertTrue(host.top() instanceof MobileBindFragment);
	}

	@Test
	public void searchFindsPeopleByNameAndOpensTheirSpace() throws Exception {
		PageHost host = PageHost.open("seeker");
		ApiServer.store().addUser("zoe-sought", "pw");
		host.show(new FriendsCirclePage().init(host));
		host.click(R.id.btnSearchPeople);
		((EditText) host.view(R.id.txtSearch)).setText(" zoe-sought ");
		host.click(R.id.btnSearch);

		GridView grid = (GridView) host.view(R.id.gridEmpty);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("zoe-sought", ((UserInfo) grid.getAdapter().getItem(0)).getDisplayName());
		grid.performItemClick(null, 0, 0);
		PageHost.idle();
		assertTrue(host.top() instanceof SpacePage);
	}

	@Test
	public void followAllFollowsTheSelectedExperts() throws Exception {
		PageHost host = PageHost.open("fan");
		for (int i = 0; i < 10; i++)
			ApiServer.store().addUser("expert" + i, "pw");
		FriendsCirclePage hub = host.show((FriendsCirclePage) new FriendsCirclePage().init(host));
		host.click(R.id.btnDarenRecmd);
		FriendRecommendPage page = (FriendRecommendPage) host.top();
		// Ten experts exist, but the page starts with nine selected.
		assertEquals(9, page.adapter.getSelectedList().size());

		host.click(R.id.btnAttentionAll);
		Set<String> follows = ApiServer.store().follows(PageHost.user("fan").getString("uid"));
		for (Object selected : page.adapter.getSelectedList())
			if (!((UserInfo) selected).getDisplayName().equals("fan"))
				assertTrue(follows.contains(((UserInfo) selected).getUid()));
		assertEquals("关注成功", PageHost.toast());
		// Following all closes the page and returns to the same hub instance.
		assertSame(hub, host.top());
	}
}
