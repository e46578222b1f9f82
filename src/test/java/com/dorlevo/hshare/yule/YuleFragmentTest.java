/*
 * Robolectric tests for the block tab that Feeds.main(3) opens, working on a Store seeded by
 * Feeds.start(). Feeds.block adds a block under a parent id with a name, a style and a number, and
 * returns its id. The tests check which blocks the list shows, the tiles a block shows, its posts,
 * the favourite tiles added on first run, and the tiles chosen in BlockSelectFragment. The
 * favourite choice lives in AddedSortStore and must survive Feeds.restart(). Feeds.texts and
 * Feeds.rows end each text with '|', which is why expected values look like "Music|Films|".
 */
package com.dorlevo.hshare.yule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorlevo.hshare.AddedSortStore;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.filelist.CommentDetailPage;
import com.dorlevo.hshare.filelist.Feeds;
import com.dorlevo.hshare.ui.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class YuleFragmentTest {
	/**
	 * Returned by Feeds.start(), so id() can look up the seeded blocks by name.
	 */
	private Store store;
	private String music, films, comedy;

	@Before
	public void setUp() throws Exception {
		store = Feeds.start();
		// The seeded blocks under 26: Music fixed (home level 2), Films a default (1).
		music = id("Music");
		films = id("Films");
		// Comedy is created with 0 as its last argument, so it is not among the first-run tiles.
		// It appears only where a test adds it.
		comedy = Feeds.block("26", "Comedy", "", 0);
	}

	@Test
	public void theTabFetchesItsBlocksAndABlockShowsItsTilesAndPosts() throws Exception {
		// Channels has the "sideview" style. Only it, after the fixed first row, appears in the
		// block list, not the seeded Music and Films.
		String channels = Feeds.block("26", "Channels", "sideview", 0);
		Feeds.block(channels, "Sketches", "", 0);
		Feeds.post(Feeds.user("ann"), "Funny cats", 0, channels);
		MainActivity main = Feeds.main(3);

		ListView blocks = (ListView) main.findViewById(R.id.lstYuleBlock);
		assertEquals(Arrays.asList("我的收藏|", "Channels|"), Feeds.rows(blocks));
		// Selecting Channels fills the grid with its child block, Sketches.
		blocks.performItemClick(blocks.getChildAt(1), 1, 1);
		Feeds.idle();
		assertEquals("Sketches|", Feeds.texts(main.findViewById(R.id.gridLayout)));

		((RadioButton) main.findViewById(R.id.rdoInfoList)).performClick();
		// Switching to the post list hides the block stage as INVISIBLE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.yuleBlockStage).getVisibility());
		ListView posts = (ListView) ((View) main.findViewById(R.id.pullableView)).findViewById(android.R.id.list);
		// The pull list has its loading header and footer around the rows.
		assertTrue(Feeds.rows(posts).get(1).contains("Funny cats brief"));
		// Clicking the first post row opens its comment page on top.
		posts.performItemClick(posts.getChildAt(1), 1, 1);
		assertTrue(Feeds.top(main) instanceof CommentDetailPage);
	}

	@Test
	public void firstRunDefaultsAreAddedOnceAndTheChoiceOutlivesARestart() throws Exception {
		// On first run the tiles are Music then Films.
		assertEquals("Music|Films|", tiles(Feeds.main(3)));
		AddedSortStore.removeSort(RuntimeEnvironment.getApplication(), films);
		AddedSortStore.addSort(RuntimeEnvironment.getApplication(), comedy);
		// "tv:drama" matches no block in the store. After the restart it must not show up as a
		// tile.
		AddedSortStore.addSort(RuntimeEnvironment.getApplication(), "tv:drama");

		// After the restart, Films stays removed instead of being re-added as a default, and
		// Comedy is still there.
		Feeds.restart();
		assertEquals("Music|Comedy|", tiles(Feeds.main(3)));
	}

	@Test
	public void theAddTileChoosesTheFavouriteBlocks() throws Exception {
		MainActivity main = Feeds.main(3);
		GridLayout grid = (GridLayout) main.findViewById(R.id.gridLayout);
		// The last child of the tile grid opens the block picker.
		grid.getChildAt(grid.getChildCount() - 1).performClick();
		BlockSelectFragment picker = (BlockSelectFragment) Feeds.top(main);
		GridView choices = (GridView) picker.findViewById(R.id.gridEmpty);
		int musicAt = position(choices, "Music"), comedyAt = position(choices, "Comedy");

		// Music is fixed, so tapping it only shows the toast and does not remove it.
		choices.performItemClick(null, musicAt, musicAt);
		assertEquals("对不起，固定栏目不能取消", Feeds.toast());
		choices.performItemClick(null, comedyAt, comedyAt);
		assertEquals(View.VISIBLE, Feeds.row(choices, comedyAt).findViewById(R.id.item_check).getVisibility());
		// Confirming closes the picker, stores Comedy as a favourite and appends its tile after
		// the existing ones.
		picker.findViewById(R.id.btnConfirm).performClick();

		assertTrue(Feeds.top(main) != picker);
		assertTrue(AddedSortStore.containsSort(comedy));
		assertEquals("Music|Films|Comedy|", tiles(main));
	}

	private static String tiles(MainActivity main) {
		return Feeds.texts(main.findViewById(R.id.gridLayout));
	}

	/**
	 * Returns the first row whose joined text starts with the name, so a longer name sharing the
	 * prefix would match too. A missing name fails with an AssertionError carrying the name.
	 */
	private static int position(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (Feeds.texts(Feeds.row(grid, i)).startsWith(name))
				return i;
		throw new AssertionError(name);
	}

	/**
	 * Exact match on the name across the store's categories, taking the first hit. A missing name
	 * fails with an AssertionError carrying it.
	 */
	private String id(String name) {
		for (org.json.JSONObject c : store.categories.values())
			if (name.equals(c.optString("name")))
				return c.optString("id");
		throw new AssertionError(name);
	}
}
