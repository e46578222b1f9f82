/*
 * Robolectric tests of a user's space page: the own space with its posts, favourites, follows and
 * fans tabs, another user's space with its follow button, follow and unfollow from a people row, a
 * favourite whose post was deleted, and the interest cells. setUp signs ann in and creates bob and
 * cat; the tests put posts, favourites and follows straight into the store before the page is
 * built, then read rows through the Feeds helpers and the tab helper.
 */
package com.dorlevo.hshare.infolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.account.HobbyFragment;
import com.dorlevo.hshare.filelist.CommentDetailPage;
import com.dorlevo.hshare.filelist.Feeds;
import com.dorlevo.hshare.ui.MainActivity;
import com.lanvaza.sdk.api.InterestRequest;
import com.lanvaza.sdk.disk.Interest;
import com.lanvaza.sdk.disk.UserInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.PullToRefreshStickyHeadListView;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SpacePageTest {
	private Store store;
	private String ann, bob, cat;

	@Before
	public void setUp() throws Exception {
		store = Feeds.start();
		ann = Feeds.signIn("ann");
		bob = Feeds.user("bob");
		cat = Feeds.user("cat");
	}

	@Test
	public void theOwnSpaceShowsItsFourTabs() throws Exception {
		Feeds.post(ann, "Morning walk", 0, "");
		// Bob's post favourited by ann, so it must appear under ann's collection tab.
		favourite(ann, Feeds.post(bob, "Night bus", 0, ""));
		store.follows(ann).add(bob);
		store.follows(cat).add(ann);
		MainActivity main = Feeds.main(4);
		// The own space is not shown directly; it sits as a child fragment in the main root of the
		// page on top.
		SpacePage page = (SpacePage) main.getSupportFragmentManager().findFragmentById(R.id.layoutAppRoot)
				.getChildFragmentManager().findFragmentById(R.id.layoutMainRoot);

		assertEquals("我的空间", ((TextView) page.findViewById(R.id.lblPageTitle)).getText().toString());
		// The tab label is the count, a newline, then the tab name; ann has one post.
		assertEquals("1\n发布", label(page, R.id.rdoRelease));
		PullToRefreshStickyHeadListView releases = (PullToRefreshStickyHeadListView) page.findViewById(R.id.releaseListView);
		// The releases list is wrapped in a pull-to-refresh view, so its rows are read from the
		// inner list.
		assertTrue(Feeds.rows(releases.getRefreshableView().getWrappedList()).toString().contains("Morning walk brief"));
		assertTrue(tab(page, R.id.rdoCollection, R.id.collectionListView).contains("Night bus brief"));
		assertTrue(tab(page, R.id.rdoAttention, R.id.attentionListView).contains(Feeds.name(bob) + "|"));
		assertTrue(tab(page, R.id.rdoFans, R.id.fansListView).contains(Feeds.name(cat) + "|"));
		// Opening the space records a visit whose log contains "kongjian".
		assertTrue(store.visits.toString().contains("kongjian"));
	}

	@Test
	public void anotherUsersSpaceFollowsThem() throws Exception {
		MainActivity main = Feeds.main(3);
		SpacePage page = Feeds.show(main, new SpacePage().withUser(main, UserInfo.fromJson(store.userJson(bob))));
		assertEquals(Feeds.name(bob), ((TextView) page.findViewById(R.id.lblPageTitle)).getText().toString());

		ImageView follow = (ImageView) page.findViewById(R.id.iconFollow);
		follow.performClick();
		Feeds.idle();
		// Following bob also switches the icon and turns bob's fan count to 1, with ann listed
		// among his fans.
		assertTrue(store.follows(ann).contains(bob));
		assertEquals(R.drawable.hs_wo_unfollow, shadowOf(follow.getDrawable()).getCreatedFromResId());
		assertEquals("1\n粉丝", label(page, R.id.rdoFans));
		assertTrue(tab(page, R.id.rdoFans, R.id.fansListView).contains(Feeds.name(ann) + "|"));
	}

	@Test
	public void aPeopleRowFollowsAndUnfollows() throws Exception {
		store.follows(cat).add(ann);
		// With no user given, the page shows the signed-in user's space, ann's, whose fans include
		// cat.
		SpacePage page = (SpacePage) Feeds.show(Feeds.main(3), new SpacePage().withUser(null, null));
		tab(page, R.id.rdoFans, R.id.fansListView);
		ListView fans = list(page, R.id.fansListView);

		// Row 2 is the first person, after the shared head and the loading frame.
		TextView button = (TextView) Feeds.row(fans, 2).findViewById(R.id.item_text01);
		assertEquals("关注", button.getText().toString());
		button.performClick();
		Feeds.idle();
		assertTrue(store.follows(ann).contains(cat));
		// Once cat is followed, the row's button text changes, so a second click on it unfollows.
		assertTrue(Feeds.rows(fans).get(2).contains(Feeds.name(cat) + "|取消关注|"));

		Feeds.row(fans, 2).findViewById(R.id.item_text01).performClick();
		Feeds.idle();
		assertTrue(!store.follows(ann).contains(cat));
	}

	@Test
	public void aDeletedPostStaysInTheFavouritesAsDeleted() throws Exception {
		JSONObject post = Feeds.post(bob, "Night bus", 0, "");
		favourite(ann, post);
		// The post is removed after being favourited, so the favourite now points at nothing.
		store.infos.remove(post.getString("_id"));
		SpacePage page = (SpacePage) Feeds.show(Feeds.main(3), new SpacePage().withUser(null, null));

		assertTrue(tab(page, R.id.rdoCollection, R.id.collectionListView).contains("该内容已被删除"));
		// Position 2 is the first favourite; tapping it only shows a toast and opens no detail
		// page.
		list(page, R.id.collectionListView).performItemClick(null, 2, 2);
		assertEquals("该内容已被删除", Feeds.toast());
		assertTrue(!(page.getActivity().getSupportFragmentManager().findFragmentById(R.id.layoutAppRoot)
				instanceof CommentDetailPage));
	}

	@Test
	public void theInterestCellsShowWhichAreChosen() throws Exception {
		HobbyFragment page = Feeds.show(Feeds.main(3), new HobbyFragment());
		android.widget.GridView grid = (android.widget.GridView) page.getView().findViewById(R.id.gridEmpty);
		List<String> names = Feeds.rows(grid);
		assertTrue(names.size() > 1);
		// The chosen interests are the app's (one list for the process): a tap turns one over.
		boolean chosen = InterestRequest.getInstance().isSelected(((Interest) grid.getItemAtPosition(1)).getId());
		assertEquals(chosen ? R.drawable.hs_aihao_ic_del : R.drawable.hs_aihao_ic_add, icon(Feeds.row(grid, 1)));
		int other = icon(Feeds.row(grid, 0));

		grid.performItemClick(null, 1, 1);
		assertEquals(chosen ? R.drawable.hs_aihao_ic_add : R.drawable.hs_aihao_ic_del, icon(Feeds.row(grid, 1)));
		// Only the tapped cell changes; cell 0 keeps its icon.
		assertEquals(other, icon(Feeds.row(grid, 0)));
	}

	private void favourite(String uid, JSONObject post) throws Exception {
		store.favorites.add(new JSONObject().put("_id", store.newId()).put("uid", uid)
				.put("favid", post.getString("_id")).put("idtype", "info"));
	}

	/**
	 * Index 2 of the compound drawables is the right-hand one, which holds the add or delete icon.
	 */
	private static int icon(View cell) {
		return shadowOf(((TextView) cell).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	/** Chooses a tab and returns its rows (the shared head, the loading frame, then the people or posts). */
	private static String tab(SpacePage page, int radio, int list) {
		((RadioButton) page.findViewById(radio)).performClick();
		// Idled so the tab's load has finished before its rows are read.
		Feeds.idle();
		return Feeds.rows(list(page, list)).toString();
	}

	private static ListView list(Fragment page, int id) {
		// The id names the tab's container; the list itself is the android.R.id.list inside it.
		return (ListView) page.getView().findViewById(id).findViewById(android.R.id.list);
	}

	private static String label(SpacePage page, int radio) {
		return ((TextView) page.findViewById(radio)).getText().toString();
	}
}
