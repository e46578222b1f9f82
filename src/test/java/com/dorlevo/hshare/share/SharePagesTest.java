/*
 * Tests each share fragment end to end in a ShareHost: show it, optionally replace its text, tap
 * confirm, then check what the channel's SDK recorded, whether the page closed, and whether
 * SHARE_RESULT_MSG reached the host. Recorded posts and shares are read from the last entry of
 * each list, and counts are compared with a count taken just before, so records from earlier tests
 * do not matter. QQ and WeChat pages stay open until their result comes back, and the tests
 * deliver that result by hand through receiveResult or WXEntryActivity.
 */
package com.dorlevo.hshare.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.upload.UploadConfirmFragment;
import com.dorlevo.hshare.wxapi.WXEntryActivity;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ApiServer;

/** The share pages: edit the text, confirm, and the post or share goes out through the channel's SDK. */
@RunWith(RobolectricTestRunner.class)
public class SharePagesTest {
	/**
	 * A plain-http picture URL on the local ApiServer; it is expected to reach the post unchanged.
	 */
	static final String PIC = "http://127.0.0.1:18089/file/p1";
	ShareHost host;

	@Before
	public void setUp() throws Exception {
		host = ShareHost.open();
	}

	/**
	 * A null text keeps whatever setup prefilled. Any other value, even an empty string, replaces
	 * it before confirm is clicked.
	 */
	private void confirm(ContentPage page, String text) {
		if (text != null)
			((EditText) page.findViewById(R.id.txtContent)).setText(text);
		page.findViewById(R.id.btnConfirm).performClick();
		ShareHost.idle();
	}

	/**
	 * Cycles through a to z, so letters(28) is the alphabet followed by ab. Comparing with a
	 * substring then shows exactly which end of a long text was kept.
	 */
	private static String letters(int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++)
			text.append((char) ('a' + i % 26));
		return text.toString();
	}

	/**
	 * Returns null instead of throwing when nothing has been posted yet.
	 */
	private Map<String, String> lastSinaPost() {
		return com.c.a.r.posts.isEmpty() ? null : com.c.a.r.posts.get(com.c.a.r.posts.size() - 1);
	}

	@Test
	public void sinaPostsTextAndPictureThenClosesAndReports() {
		host.signInSina("ann");
		int before = com.c.a.r.posts.size();
		SinaShareFragment page = host.show(new SinaShareFragment().setup(host, "hello", PIC));
		confirm(page, null);

		Map<String, String> post = lastSinaPost();
		assertEquals(before + 1, com.c.a.r.posts.size());
		assertEquals("hello", post.get("status"));
		assertEquals(PIC, post.get("url"));
		assertFalse(page.isAdded());
		assertTrue(host.messages.contains(ShareMenuBase.SHARE_RESULT_MSG));

		// Without a picture, the post has no url field at all.
		page = host.show(new SinaShareFragment().setup(host, "text only", null));
		confirm(page, null);
		assertEquals("text only", lastSinaPost().get("status"));
		assertNull(lastSinaPost().get("url"));

		// An https picture URL is also passed through as given.
		page = host.show(new SinaShareFragment().setup(host, "secure", "https://127.0.0.1/p1.jpg"));
		confirm(page, null);
		assertEquals("https://127.0.0.1/p1.jpg", lastSinaPost().get("url"));
	}

	@Test
	public void sinaRules_emptyFailsLongIsCutUnboundSignsInFirst() {
		host.signInSina("bob");
		SinaShareFragment page = host.show(new SinaShareFragment().setup(host, "", null));
		int before = com.c.a.r.posts.size();
		// Whitespace-only text counts as empty: nothing is posted, the page stays open and the
		// failure toast shows.
		confirm(page, "  ");
		assertEquals(before, com.c.a.r.posts.size());
		assertTrue(page.isAdded());
		assertEquals("分享到新浪微博失败", ShareHost.toast());

		String longText = letters(200);
		confirm(page, longText);
		// 200 letters are cut to the first 155 before posting.
		assertEquals(longText.substring(0, 155), lastSinaPost().get("status"));

		// With the Sina binding cleared, confirm opens the sign-in dialog instead of posting, so
		// the last post is still the 155-letter one. Only after signInOnDialog completes does the
		// waiting text go out and the page close.
		SinaWeiboManager.getInstance().clear();
		page = host.show(new SinaShareFragment().setup(host, "after sign-in", null));
		confirm(page, null);
		assertEquals(longText.substring(0, 155), lastSinaPost().get("status"));
		ShareHost.signInOnDialog("bob");
		assertEquals("after sign-in", lastSinaPost().get("status"));
		assertFalse(page.isAdded());
	}

	@Test
	public void tencentSignsInThroughTheActivityThenPostsTheLast140Chars() {
		TencentBinding.getInstance().clear();
		TencentShareFragment page = host.show(new TencentShareFragment().setup(host, "", PIC));
		// While unbound, confirm starts OAuthV2AuthorizeWebView for a result instead of posting,
		// even with empty text.
		confirm(page, "");
		Intent signIn = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(OAuthV2AuthorizeWebView.class.getName(), signIn.getComponent().getClassName());

		// The sign-in activity is built from the same intent. The first child of its content holds
		// a name field and a submit view, and the submit sets the result that is then handed back
		// to the host.
		ActivityController<OAuthV2AuthorizeWebView> web = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, signIn).setup();
		ViewGroup form = (ViewGroup) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("carl");
		form.getChildAt(1).performClick();
		int before = com.tencent.weibo.f.c.posts.size();
		shadowOf(host).receiveResult(signIn, shadowOf(web.get()).getResultCode(), shadowOf(web.get()).getResultIntent());
		ShareHost.idle();

		// An empty post is refused and the page stays.
		assertEquals(before, com.tencent.weibo.f.c.posts.size());
		assertTrue(page.isAdded());
		assertEquals("分享到腾讯微博失败", ShareHost.toast());

		String longText = letters(150);
		confirm(page, longText);
		Map<String, String> post = com.tencent.weibo.f.c.posts.get(com.tencent.weibo.f.c.posts.size() - 1);
		// 150 letters become the last 140, because substring(10) drops the first ten. Tencent
		// keeps the end of a long text, while Sina keeps the start.
		assertEquals(longText.substring(10), post.get("content"));
		assertEquals(PIC, post.get("pic_url"));
		assertFalse(page.isAdded());
		assertTrue(host.messages.contains(ShareMenuBase.SHARE_RESULT_MSG));
	}

	@Test
	public void qqFriendShareClosesThePageWhenQqReportsDone() {
		// The typed text replaces the summary in the QQ request. The page stays open until
		// RESULT_OK is delivered, and the recorded share and the closed page are checked only
		// after that.
		QqShareFragment page = host.show(new QqShareFragment().setup(host, "cat", "summary", "http://127.0.0.1:18089/info/9", null));
		confirm(page, "my words");
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals("my words", request.getStringExtra("summary"));
		assertTrue(page.isAdded());

		shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
		ShareHost.idle();
		assertEquals("my words", com.tencent.tauth.d.shares.get(com.tencent.tauth.d.shares.size() - 1).getString("summary"));
		assertFalse(page.isAdded());
	}

	@Test
	public void weixinSharesToFriendAndTimelineAndTheResultReachesThePage() {
		// Registering a package named com.tencent.mm makes WeChat appear installed to the package
		// manager.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = wechat.packageName;
		shadowOf(host.getPackageManager()).installPackage(wechat);

		// Runs once as a friend share and once as a timeline share; the sent request's c_3 is
		// expected to be 0 and then 1.
		for (boolean timeline : new boolean[] { false, true }) {
			WeixinShareFragment page = host.show(new WeixinShareFragment().setup(host, "cat", "a cat", null, "http://127.0.0.1:18089/info/9", timeline));
			// messages is cleared after show, so the SHARE_RESULT_MSG check sees only what this
			// round's result sends.
			host.messages.clear();
			confirm(page, null);
			com.tencent.mm.sdk.openapi.j sent = com.tencent.mm.sdk.openapi.n.sent.get(com.tencent.mm.sdk.openapi.n.sent.size() - 1);
			assertEquals(timeline ? 1 : 0, sent.c_3);
			assertEquals("a cat", sent.b.description);
			assertTrue(page.isAdded());

			// The result arrives as an activity started on the application. Building
			// WXEntryActivity from that intent delivers it to the open page, which then closes.
			Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(WXEntryActivity.class.getName(), result.getComponent().getClassName());
			Robolectric.buildActivity(WXEntryActivity.class, result).setup();
			ShareHost.idle();
			assertFalse(page.isAdded());
			assertTrue(host.messages.contains(ShareMenuBase.SHARE_RESULT_MSG));
		}
	}

	@Test
	public void publishingAnUploadPostsItToSinaInTheBackground() throws Exception {
		// Logs a new ApiServer user in and binds a Sina account, so publishing the upload also
		// posts to Sina.
		ApiServer.store().addUser("uploader", "pw");
		UserSession.login("uploader", "pw");
		host.signInSina("uploader-sina");
		UploadConfirmFragment page = host.show(new UploadConfirmFragment().initWithSession(host));
		((EditText) page.findViewById(R.id.txtTitle)).setText("my cat");
		((EditText) page.findViewById(R.id.txtBrief)).setText("look at it");
		int before = com.c.a.r.posts.size();
		page.findViewById(R.id.btnConfirm).performClick();
		ShareHost.idle();

		assertEquals(before + 1, com.c.a.r.posts.size());
		String status = lastSinaPost().get("status");
		// The status starts with the brief followed directly by the Sina info URL; only this
		// prefix is checked, because what follows it is not known in advance.
		assertTrue(status, status.startsWith("look at it" + SdkConfig.getSinaConfig().getInfoUrl()));
	}
}
