/*
 * Robolectric tests of the event pages: the list of events with its tabs and refresh, an event's
 * web page and the calls its JavaScript bridge makes, the works of an event with their
 * one-per-user votes, and the page that posts to Weibo with friends @-mentioned. addEvent and
 * addWork write event and work records straight into the server store before a page is shown, and
 * each test drives the page through PageHost, idling the main looper so that loads and dialogs
 * have run before anything is checked.
 */
package com.dorlevo.hshare.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.friends.PageHost;
import com.dorlevo.hshare.upload.UploadConfirmFragment;
import com.lanvaza.sdk.disk.Event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ApiServer;
import stubserver.Store;

/** Events: the list, an event's web page with its JavaScript bridge, its works and their votes, and the @-friends post. */
@RunWith(RobolectricTestRunner.class)
public class HuodongTest {

	/** A running event (started an hour ago, ends in a day) with its web page; returns its id. */
	static String addEvent(String title) throws Exception {
		// Start and end times are set relative to Store.now, so the event is running whenever the
		// test runs.
		String id = ApiServer.store().newId();
		long now = Store.now();
		ApiServer.store().events.put(id, new JSONObject().put("eventid", id).put("title", title)
				.put("poster", "").put("pcposter", "").put("starttime", now - 3600).put("endtime", now + 86400)
				.put("wlurl", Store.BASE + "/event/" + id));
		return id;
	}

	/** A work of the event by the user, as an upload for the event leaves it. */
	static void addWork(String eventId, String account, String title) throws Exception {
		String id = ApiServer.store().newId();
		// The work starts with no votes and no file, and its uid is taken from the user's server
		// record, so the account must exist first.
		ApiServer.store().infos.put(id, new JSONObject().put("_id", id).put("uid", PageHost.user(account).getString("uid"))
				.put("eventid", eventId).put("title", title).put("brief", "").put("sst", Store.now()).put("ft", 0)
				.put("vts", 0).put("nsids", new JSONArray()).put("hasfile", 0));
	}

	@Test
	public void eventsListShowsTheRunningOnesAndOpensTheEventPage() throws Exception {
		// No account is signed in; the list is viewed without a user.
		PageHost host = PageHost.open(null);
		String id = addEvent("Dance");
		HuodongListPage page = host.show((HuodongListPage) new HuodongListPage().init(host));
		// Idled for three seconds so delayed loading has finished before the grid is read.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		GridLayout grid = (GridLayout) page.findViewById(R.id.gridLayout);
		// Other events may already be on the server, so only a lower bound is checked.
		assertTrue(grid.getChildCount() >= 1);

		grid.getChildAt(0).performClick();
		PageHost.idle();
		assertTrue(host.top() instanceof WebHuodongPage);
		// Opening the event logs a visit with action "enter".
		JSONObject visit = ApiServer.store().visits.get(ApiServer.store().visits.size() - 1);
		assertEquals("enter", visit.getString("action"));

		host.getSupportFragmentManager().popBackStackImmediate();
		// With no event over, the tab shows no tiles; a refresh lists those over again.
		Map<String, JSONObject> events = new LinkedHashMap<String, JSONObject>(ApiServer.store().events);
		// Ended events are taken out so the over tab has nothing to show, then put back before the
		// assertion, so the refresh below sees the full set.
		ApiServer.store().events.values().removeIf(event -> event.optLong("endtime") < Store.now());
		page.findViewById(R.id.rdoOver).performClick();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		int shown = grid.getChildCount();
		ApiServer.store().events.putAll(events);
		assertEquals(0, shown);
		// Counts the ended events on the server; the refreshed tab must show exactly that many
		// tiles.
		int over = 0;
		for (JSONObject event : ApiServer.store().events.values())
			over += event.getLong("endtime") < Store.now() ? 1 : 0;
		page.onRefresh(null);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(over, grid.getChildCount());
	}

	@Test
	public void eventPageBridgeOpensTheWorksTheUploadAndTheShareMenu() throws Exception {
		PageHost host = PageHost.open("joiner");
		String id = addEvent("Sing");
		WebHuodongPage page = host.show((WebHuodongPage) new WebHuodongPage().init(host, Store.BASE + "/event/" + id, "Sing"));
		WebView web = (WebView) page.findViewById(R.id.webView);
		// The page itself is the bridge object, registered under the name "IC".
		assertSame(page, shadowOf(web).getJavascriptInterface("IC"));
		// The event URL is loaded with a query string appended.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Store.BASE + "/event/" + id + "?"));

		page.viewVideos(id);
		PageHost.idle();
		assertTrue(host.top() instanceof VideoListPage);
		// Popped after each call so the next bridge call is made from the event page again.
		host.getSupportFragmentManager().popBackStackImmediate();

		page.joinHuodong(id, Store.BASE + "/event/" + id);
		PageHost.idle();
		assertTrue(host.top() instanceof UploadConfirmFragment);
		host.getSupportFragmentManager().popBackStackImmediate();

		page.share("Sing with us", Store.BASE + "/event/" + id);
		PageHost.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnQQShare).performClick();
		Intent share = shadowOf(host).getNextStartedActivityForResult().intent;
		// Returning RESULT_OK from the QQ activity ends in a success toast and a call back into
		// the page's JavaScript with result 1.
		shadowOf(host).receiveResult(share, Activity.RESULT_OK, null);
		PageHost.idle();
		assertEquals("QQ分享成功", PageHost.toast());
		assertEquals("javascript:IC_R.share_result(1)", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void cameraCalledFromTheBridgeThreadShowsTheVideoChoice() throws Exception {
		PageHost host = PageHost.open("filmer");
		String id = addEvent("Film");
		final WebHuodongPage page = host.show((WebHuodongPage) new WebHuodongPage().init(host, Store.BASE + "/event/" + id, "Film"));
		// The camera call comes from a thread other than the main one, as a JavaScript bridge call
		// would.
		Thread bridge = new Thread(new Runnable() {
			@Override
			public void run() {
				page.camera("Film");
			}
		});
		bridge.start();
		bridge.join();
		// After the thread ends, idling the main looper runs the work the page posted there, and
		// only then is the dialog showing.
		PageHost.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btnNewVideo).getVisibility());
	}

	@Test
	public void worksOfAnEventAreListedByTabAndVotedForOnce() throws Exception {
		PageHost host = PageHost.open("voter");
		String id = addEvent("Paint");
		// Signing in as artist creates the account that addWork needs; signing back in as voter
		// makes voter's work the only one under "my files".
		PageHost.signIn("artist");
		addWork(id, "artist", "Sunrise");
		PageHost.signIn("voter");
		addWork(id, "voter", "Moon");
		VideoListPage page = host.show(new VideoListPage().initWith(host, new Event(id)));
		GridView grid = (GridView) page.findViewById(R.id.gridEmpty);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Paint", page.event.getTitle());

		page.findViewById(R.id.rdoMyFiles).performClick();
		PageHost.idle();
		assertEquals(1, grid.getAdapter().getCount());
		page.findViewById(R.id.rdoAllFiles).performClick();
		PageHost.idle();

		// The grid's order is not assumed; the index of "Sunrise" is found first.
		int sunrise = ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_title)).getText()
				.toString().equals("Sunrise") ? 0 : 1;
		View row = grid.getAdapter().getView(sunrise, null, grid);
		int votes = ApiServer.store().votes.size();
		row.findViewById(R.id.item_text01).performClick();
		PageHost.idle();
		assertEquals(votes + 1, ApiServer.store().votes.size());
		assertEquals("1", ((TextView) grid.getAdapter().getView(sunrise, null, grid).findViewById(R.id.item_text01))
				.getText().toString());

		// A second vote on the same work adds no record, and the count stays "1".
		grid.getAdapter().getView(sunrise, null, grid).findViewById(R.id.item_text01).performClick();
		PageHost.idle();
		assertEquals(votes + 1, ApiServer.store().votes.size());
		assertEquals("1", ((TextView) grid.getAdapter().getView(sunrise, null, grid).findViewById(R.id.item_text01))
				.getText().toString());
	}

	@Test
	public void atFriendsPagePicksThreeFriendsAndPosts() throws Exception {
		PageHost host = PageHost.open("poster");
		for (String name : new String[] { "f1", "f2", "f3", "f4" })
			host.signInSina(name);
		host.signInSina("poster-weibo");
		AtFriendsPage page = host.show((AtFriendsPage) new AtFriendsPage().setup(host, "Join the event ", null));
		String text = ((EditText) page.findViewById(R.id.txtContent)).getText().toString();
		// Three "@" in the text split it into four parts, e.g. "Join the event @a @b @c", so three
		// friends were filled in.
		assertEquals(4, text.split("@").length);

		page.findViewById(R.id.btnConfirm).performClick();
		PageHost.idle();
		List<Map<String, String>> posts = com.c.a.r.posts;
		// The posted status is exactly the text the page filled in.
		assertEquals(text, posts.get(posts.size() - 1).get("status"));
	}

}
