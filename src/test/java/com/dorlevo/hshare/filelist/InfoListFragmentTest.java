/*
 * Robolectric tests of the post list of a block: reaching it from a block tile, what a post row
 * shows, what its like, collect, comment and share buttons do, where its counts lead, and what
 * tapping its picture opens. Every test starts from the store Feeds.start returns, with a user bob
 * and a block titled "Sketches" created in setUp. Posts and records go straight into that store
 * before the screen is built, because rows are drawn from the store as it is when the list loads.
 */
package com.dorlevo.hshare.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;

import com.dorlevo.hshare.PlayViedoActivity;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.infolist.PeopleListPage;
import com.dorlevo.hshare.page.BatchImageListDialog;
import com.dorlevo.hshare.ui.MainActivity;
import com.lanvaza.sdk.api.SearchInfoRequest;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * Each test builds its own screen and posts; setUp gives every test a new store, so nothing
 * carries over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoListFragmentTest {
	private Store store;
	/**
	 * Both hold ids returned by the Feeds helpers: bob's is used as a post's author, block's as
	 * the block a post is filed under.
	 */
	private String bob, block;
	/**
	 * Set by the test or by showList, so that people() and onBackPressed act on the activity the
	 * list is actually in.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		store = Feeds.start();
		bob = Feeds.user("bob");
		// Every post the tests expect to see in the list is filed under this block.
		block = Feeds.block("26", "Sketches", "", 0);
	}

	@Test
	public void aBlockTileOpensTheBlocksPostList() throws Exception {
		String channels = Feeds.block("26", "Channels", "sideview", 0);
		// Setting Sketches' "pid" to Channels nests Sketches under it, so the clicks below must
		// pass through the block list before they reach the Sketches tile.
		store.categories.get(block).put("pid", channels);
		Feeds.post(bob, "Funny cats", 0, block);
		// Filed under no block, so it must not add a row; the count of 3 holds only if the list
		// keeps to Sketches.
		Feeds.post(bob, "Elsewhere", 0, "");
		main = Feeds.main(3);
		ListView blocks = (ListView) main.findViewById(R.id.lstYuleBlock);
		blocks.performItemClick(null, 1, 1);
		((GridLayout) main.findViewById(R.id.gridLayout)).getChildAt(0).performClick();

		InfoListFragment page = (InfoListFragment) Feeds.top(main);
		assertEquals("Sketches", page.getPageTitle());
		assertEquals(3, list(page).getAdapter().getCount());
		// Position 1 is the row the other tests read as the first post.
		list(page).performItemClick(null, 1, 1);
		assertTrue(Feeds.top(main) instanceof CommentDetailPage);
	}

	@Test
	public void aRowShowsItsAuthorPictureSummaryAndCounts() throws Exception {
		JSONObject post = Feeds.post(bob, "Funny cats", 0, block);
		String picture = store.putImage("cats.png", 40, 30, 0x336699);
		// One stored picture under all three keys, so the row finds an image whichever of them it
		// reads.
		post.put("pic", new JSONObject().put("1", picture).put("3", picture).put("4", picture));
		Feeds.attach(post, "cats.mp4");
		store.likes(post.getString("_id")).addAll(Arrays.asList("1", "2"));
		View row = Feeds.row(list(showList()), 1);

		// Cells are joined with "|": the author name is quoted so any regex characters in it match
		// literally, the date is any dd-dd-dd, the brief is the title plus " brief", and the like
		// count is 2 from the two uids added above.
		assertTrue(Feeds.texts(row).matches(java.util.regex.Pattern.quote(Feeds.name(bob)) + "\\|\\d\\d-\\d\\d-\\d\\d\\|Funny cats brief\\|赞\\|2\\|收藏\\|0\\|0\\|评论\\|分享\\|"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_layout01).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_icon02).getVisibility());
	}

	@Test
	public void aRowLikesCollectsCommentsAndShares() throws Exception {
		// Signed in so that each action below is recorded under ann's uid.
		String ann = Feeds.signIn("ann");
		JSONObject post = Feeds.post(bob, "Funny cats", 0, block);
		ListView list = list(showList());

		// Each button is clicked on a freshly drawn row and followed by idle, so the request has
		// finished before the row or the store is checked.
		Feeds.row(list, 1).findViewById(R.id.item_view02).performClick();
		Feeds.idle();
		assertTrue(Feeds.texts(Feeds.row(list, 1)).contains("|赞|1|"));
		assertTrue(store.likes(post.getString("_id")).contains(ann));

		Feeds.row(list, 1).findViewById(R.id.item_view03).performClick();
		Feeds.idle();
		assertTrue(store.favorites.toString().contains("\"uid\":\"" + ann + "\""));

		Feeds.row(list, 1).findViewById(R.id.item_view04).performClick();
		Feeds.idle();
		EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtInput);
		input.setText("So true");
		// The comment is sent with the keyboard's send action rather than a button.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		Feeds.idle();
		assertTrue(store.comments.toString().contains("So true"));

		Feeds.row(list, 1).findViewById(R.id.item_view05).performClick();
		Feeds.idle();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing() && menu.findViewById(R.id.btnSinaShare) != null);
	}

	@Test
	public void aRowsCountsOpenWhoLikedAndWhoCollected() throws Exception {
		JSONObject post = Feeds.post(bob, "Funny cats", 0, block);
		String cat = Feeds.user("cat"), dan = Feeds.user("dan");
		store.likes(post.getString("_id")).add(cat);
		// A favourite record takes the fields the app reads: owner uid, favid of the post and
		// idtype "info".
		store.favorites.add(new JSONObject().put("_id", "f1").put("uid", dan)
				.put("favid", post.getString("_id")).put("idtype", "info"));
		ListView list = list(showList());

		Feeds.row(list, 1).findViewById(R.id.item_text02).performClick();
		assertTrue(people().contains(Feeds.name(cat) + "|"));
		// Returns to the list so the second count is clicked on the same list.
		main.onBackPressed();
		Feeds.row(list, 1).findViewById(R.id.item_text03).performClick();
		assertTrue(people().contains(Feeds.name(dan) + "|"));
	}

	@Test
	public void aRowsPictureOpensOneAttachmentOrTheirViewer() throws Exception {
		JSONObject song = Feeds.post(bob, "A song", 0, block);
		Feeds.attach(song, "song.mp3");
		JSONObject album = Feeds.post(bob, "An album", 0, block);
		Feeds.attach(album, "one.jpg");
		Feeds.attach(album, "two.jpg");
		for (JSONObject post : Arrays.asList(song, album))
			post.put("pic", new JSONObject().put("4", store.putImage("p.png", 4, 4, 0)));
		ListView list = list(showList());

		Feeds.row(list, 1).findViewById(R.id.item_image).performClick();
		Feeds.idle();
		assertTrue(Feeds.top(main) instanceof BatchImageListDialog);
		main.onBackPressed();
		// Row 1 opening the image viewer and row 2 starting PlayViedoActivity means the album,
		// added second, is listed above the song.
		Feeds.row(list, 2).findViewById(R.id.item_image).performClick();
		Feeds.idle();
		assertEquals(PlayViedoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private InfoListFragment showList() {
		// A new activity is built on every call, and main is reassigned, so later helpers use this
		// activity.
		main = Feeds.main(3);
		return Feeds.show(main, new InfoListFragment().configure(main, new SearchInfoRequest(block, true), "Sketches"));
	}

	private String people() {
		Fragment page = Feeds.top(main);
		// Fails the test at once if the count did not open a PeopleListPage.
		assertTrue(page instanceof PeopleListPage);
		return Feeds.rows((ListView) page.getView().findViewById(android.R.id.list)).toString();
	}

	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(android.R.id.list);
	}
}
