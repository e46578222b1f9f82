/*
 * Tests the comment detail page on the main screen against ApiServer: the post header and comment
 * rows, sending comments and replies, deleting, paging the comment list, and the like, collect and
 * share buttons. Each test seeds a post by a fresh user, bob, through Feeds, then opens the page
 * and acts through its views. It checks the resulting toast text, row texts and the server store.
 */
package com.dorlevo.hshare.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ui.MainActivity;
import com.lanvaza.sdk.disk.Comment;
import com.lanvaza.sdk.disk.Info;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class CommentDetailPageTest {
	private Store store;
	private String bob;
	private JSONObject post;

	@Before
	public void setUp() throws Exception {
		// Feeds.start resets the SDK and drops blocks earlier tests added, and makes tasks run at
		// once, so only idle() is needed to deliver results.
		store = Feeds.start();
		bob = Feeds.user("bob");
		post = Feeds.post(bob, "Harbour at dawn", 6, "");
	}

	@Test
	public void aPostKnownByIdShowsItselfOverItsComments() throws Exception {
		// A comment by uid "0" has an author the store does not hold.
		Feeds.comment(post, "0", "By a user who is gone");
		Feeds.comment(post, bob, "Taken at six");
		CommentDetailPage page = open();
		// A row bound for position 1 is reused as the convert view for position 0, so the check
		// covers a recycled row whose action label must be visible.
		View gone = page.commentAdapter.getView(1, null, list(page));
		assertEquals(View.VISIBLE, page.commentAdapter.getView(0, gone, list(page)).findViewById(R.id.item_text04).getVisibility());

		assertEquals("Harbour at dawn", text(page, R.id.lblTitle));
		assertEquals("Harbour at dawn text", text(page, R.id.lblBrief));
		assertFalse(text(page, R.id.lblDate).isEmpty());
		// Row 1 of the list is expected to hold the newest comment, its texts joined as author,
		// action label, comment text and more.
		assertTrue(Feeds.rows(list(page)).get(1).startsWith(Feeds.name(bob) + "|回复|Taken at six|"));
		// Opening the page is expected to record a visit to the post in the store.
		assertTrue(store.visits.toString().contains(post.getString("_id")));
	}

	@Test
	public void aCommentAndAReplyAreSentAndTheListReloads() throws Exception {
		String ann = Feeds.signIn("ann");
		Feeds.comment(post, bob, "Taken at six");
		CommentDetailPage page = open();

		send(page, "Lovely light");
		assertTrue(Feeds.toast().startsWith("评论成功"));
		assertTrue(Feeds.rows(list(page)).get(1).startsWith(Feeds.name(ann) + "|删除|Lovely light|"));

		// Row 2 is bob's older comment; tapping its action label opens the reply bar addressed to
		// bob.
		Feeds.row(list(page), 2).findViewById(R.id.item_text04).performClick();
		assertEquals("回复 " + Feeds.name(bob) + " :", text(page, R.id.lblReplyWho));
		send(page, "Which lens?");
		assertEquals(View.GONE, page.findViewById(R.id.layoutReply).getVisibility());
		// A reply row names the replier and then the replied-to user, separated by a space.
		assertTrue(Feeds.rows(list(page)).get(1).startsWith(Feeds.name(ann) + " " + Feeds.name(bob) + "|删除|Which lens?|"));
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		Feeds.signIn("ann");
		CommentDetailPage page = open();

		// A single space is refused with the length toast, and nothing reaches the server.
		send(page, " ");
		assertEquals("内容应为2-140个字", Feeds.toast());
		assertEquals(0, store.commentIds(post.getString("_id")).length());
	}

	@Test
	public void theAuthorDeletesOwnCommentButNotAnothersOne() throws Exception {
		String ann = Feeds.signIn("ann");
		String bobs = Feeds.comment(post, bob, "Taken at six");
		String anns = Feeds.comment(post, ann, "Lovely light");
		CommentDetailPage page = open();

		// Row 1 is ann's own newer comment, so its action label asks to delete it.
		Feeds.row(list(page), 1).findViewById(R.id.item_text04).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Feeds.idle();
		assertEquals("删除成功", Feeds.toast());
		assertFalse(store.comments.containsKey(anns));
		assertEquals(1, page.commentAdapter.getCount());

		// Another's comment offers a reply only; a delete of it (as from a stale row) is refused.
		assertTrue(Feeds.texts(Feeds.row(list(page), 1)).startsWith(Feeds.name(bob) + "|回复|"));
		// The delete listener is built directly for bob's comment, now at adapter position 0, to
		// send a delete the UI does not offer. The server must refuse it and keep the comment.
		new CommentDeleteListener(page.commentAdapter, (Comment) page.commentAdapter.getItemAt(0))
				.onClick(confirm, DialogInterface.BUTTON_POSITIVE);
		Feeds.idle();
		assertEquals("删除失败", Feeds.toast());
		assertTrue(store.comments.containsKey(bobs));
	}

	@Test
	public void theCommentsLoadPageByPageAndNoneAfterTheLast() throws Exception {
		for (int i = 0; i < 25; i++)
			Feeds.comment(post, bob, "comment " + i);
		CommentDetailPage page = open();

		// The first load brings 20 of the 25 comments.
		assertEquals(20, page.commentAdapter.getCount());
		// Binding every row down to the end is expected to request the next page, which idle()
		// then delivers.
		Feeds.rows(list(page));
		Feeds.idle();
		assertEquals(25, page.commentAdapter.getCount());
		for (int i = 0; i < 3; i++)
			Feeds.comment(post, bob, "late " + i);
		// Once the list is all loaded, reaching the end again sends no request, so the three late
		// comments stay unseen.
		Feeds.rows(list(page));
		Feeds.idle();
		assertEquals(25, page.commentAdapter.getCount());
		assertTrue(page.commentAdapter.isAllLoaded());
	}

	@Test
	public void theHeaderLikesCollectsAndShares() throws Exception {
		String ann = Feeds.signIn("ann");
		// Opened from a list, the post is known already and the header is filled at once.
		MainActivity main = Feeds.main(3);
		// withInfo gets the full post here, unlike open(), which passes only the id and makes the
		// page fetch it.
		CommentDetailPage page = Feeds.show(main, new CommentDetailPage().withInfo(main,
				Info.fromJson(store.infoJson(post.getString("_id")))));
		assertEquals("Harbour at dawn", text(page, R.id.lblTitle));

		page.findViewById(R.id.btnLove).performClick();
		Feeds.idle();
		assertEquals("1", text(page, R.id.btnLove));
		assertTrue(store.likes(post.getString("_id")).contains(ann));

		page.findViewById(R.id.btnCollect).performClick();
		Feeds.idle();
		assertEquals("收藏成功", Feeds.toast());
		assertTrue(store.favorites.toString().contains("\"favid\":\"" + post.getString("_id") + "\""));

		page.findViewById(R.id.btnShare).performClick();
		Feeds.idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing() && menu.findViewById(R.id.btnSinaShare) != null);
	}

	private CommentDetailPage open() throws Exception {
		MainActivity main = Feeds.main(3);
		return Feeds.show(main, new CommentDetailPage().withInfo(main, new Info(post.getString("_id"))));
	}

	private static void send(CommentDetailPage page, String text) {
		((EditText) page.findViewById(R.id.txtContent)).setText(text);
		page.findViewById(R.id.btnSend).performClick();
		Feeds.idle();
	}

	private static ListView list(CommentDetailPage page) {
		return (ListView) page.findViewById(R.id.lstEmpty);
	}

	private static String text(CommentDetailPage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}
}
