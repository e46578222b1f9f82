/*
 * Tests DetailLauncher, which loads a post by its id from ApiServer and shows the detail page for
 * the post's file type on the main screen. It also covers the pages that detail page opens: the
 * resource and comment tabs, grid view types, the image viewer, music playback and the post's full
 * text.
 */
package com.dorlevo.hshare.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorlevo.hshare.PlayViedoActivity;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.infolist.SpacePage;
import com.dorlevo.hshare.page.BatchImageDialog;
import com.dorlevo.hshare.page.MusicPlayPage;
import com.dorlevo.hshare.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailLauncherTest {
	private String ann;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a reset SDK and store, with a fresh author, ann, and the main
		// screen on tab 3.
		Feeds.start();
		ann = Feeds.user("ann");
		main = Feeds.main(3);
	}

	@Test
	public void aPostOpenedByIdGetsThePageOfItsType() throws Exception {
		// File types 1, 6 and 2 are expected to open these three different pages.
		assertTrue(open(withFile(Feeds.post(ann, "Clips", 1, ""), "clip.mp4")) instanceof ResourceDetailPage);
		assertTrue(open(withFile(Feeds.post(ann, "Talk", 6, ""), "talk.jpg")) instanceof CommentDetailPage);
		assertTrue(open(withFile(Feeds.post(ann, "Songs", 2, ""), "song.mp3")) instanceof InfoDetailPage);

		Fragment shown = Feeds.top(main);
		// An id the store lacks gives a failure toast and leaves the top page as it was.
		new DetailLauncher(main, main, "404").loadDetails();
		Feeds.idle();
		assertEquals("无法获取主题详情", Feeds.toast());
		assertTrue(Feeds.top(main) == shown);
	}

	@Test
	public void aVideoSetListsItsFilesOrCommentsAndPlaysFromTheGrid() throws Exception {
		JSONObject clips = Feeds.post(ann, "Clips", 1, "");
		Feeds.attach(clips, "first.mp4");
		Feeds.attach(clips, "second.mp4");
		Feeds.comment(clips, ann, "Both from the boat");
		Fragment page = open(clips);
		GridView grid = (GridView) page.getView().findViewById(R.id.gridEmpty);
		// A file row starts with the file's name without its extension, and the second attached
		// file is row 1.
		assertTrue(Feeds.rows(grid).get(1).startsWith("second|"));

		click(page, R.id.rdoComment);
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layoutComment).getVisibility());
		// On the comment tab the same grid lists the comments instead of the files.
		assertTrue(Feeds.rows(grid).get(0).contains("Both from the boat"));

		click(page, R.id.rdoResource);
		// In the big-grid view, tapping a video file starts PlayViedoActivity.
		click(page, R.id.rdoViewTypeBigGrid);
		grid.performItemClick(null, 1, 1);
		assertEquals(PlayViedoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anImageSetOpensTheViewerAtTheTappedPicture() throws Exception {
		JSONObject album = Feeds.post(ann, "Album", 3, "");
		Feeds.attach(album, "one.jpg");
		Feeds.attach(album, "two.jpg");
		Fragment page = open(album);
		GridView grid = (GridView) page.getView().findViewById(R.id.gridEmpty);
		// An image set shows its pictures in two columns, one cell per attached file.
		assertEquals(2, grid.getNumColumns());
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		assertTrue(Feeds.top(main) instanceof BatchImageDialog);
	}

	@Test
	public void aMusicPostPlaysItsSongsAndOtherFilesAreListed() throws Exception {
		JSONObject songs = Feeds.post(ann, "Songs", 2, "");
		Feeds.attach(songs, "intro.mp3");
		Feeds.attach(songs, "outro.mp3");
		Feeds.comment(songs, ann, "Great tune");
		Fragment page = open(songs);
		GridView grid = (GridView) page.getView().findViewById(R.id.gridEmpty);
		assertEquals("intro|", Feeds.rows(grid).get(0));
		click(page, R.id.rdoComment);
		// On the comment tab a tap is expected to open a SpacePage, and back returns to the post.
		grid.performItemClick(null, 0, 0);
		assertTrue(Feeds.top(main) instanceof SpacePage);
		main.onBackPressed();
		click(page, R.id.rdoResource);
		grid.performItemClick(null, 0, 0);
		assertTrue(Feeds.top(main) instanceof MusicPlayPage);

		// A post of type 4 with a text file still lists its file in the grid.
		JSONObject notes = Feeds.post(ann, "Notes", 4, "");
		Feeds.attach(notes, "minutes.txt");
		grid = (GridView) open(notes).getView().findViewById(R.id.gridEmpty);
		assertTrue(Feeds.rows(grid).get(0).startsWith("minutes|"));
	}

	@Test
	public void thePictureOpensThePostsFullText() throws Exception {
		Fragment page = open(Feeds.post(ann, "Songs", 2, ""));
		// The post's picture opens InfoBriefPage, with the post's content as the brief and its
		// title as the page title.
		page.getView().findViewById(R.id.icon).performClick();
		Fragment brief = Feeds.top(main);
		assertTrue(brief instanceof InfoBriefPage);
		assertEquals("Songs text", ((TextView) brief.getView().findViewById(R.id.lblBrief)).getText().toString());
		assertEquals("Songs", ((TextView) brief.getView().findViewById(R.id.lblPageTitle)).getText().toString());
	}

	/**
	 * loadDetails is expected to show the page itself, so the new top fragment is returned.
	 */
	private Fragment open(JSONObject post) throws Exception {
		new DetailLauncher(main, main, post.getString("_id")).loadDetails();
		return Feeds.top(main);
	}

	private static JSONObject withFile(JSONObject post, String name) throws Exception {
		Feeds.attach(post, name);
		return post;
	}

	/**
	 * Tab and view-type switches take effect only after idle().
	 */
	private static void click(Fragment page, int radio) {
		((RadioButton) page.getView().findViewById(radio)).performClick();
		Feeds.idle();
	}
}
