/*
 * Drives the paged list requests against ApiServer. A PagedListAdapter loads pages on background
 * threads, so the first test counts onLoaded calls and uses await to pump the main looper. The
 * other tests call the request objects directly, calling loadNextPage or refresh and then
 * flushPage before reading items with get or size. They cover comments, replies and favourites on
 * a post, the author's notification feed, and a follow list asked for without a uid.
 */
package com.lanvaza.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.SdkTestState;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.Comment;
import com.lanvaza.sdk.disk.Favorite;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.disk.Notification;
import com.lanvaza.sdk.ui.PagedListAdapter;
import com.lanvaza.sdk.ui.PagedListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ApiServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PagedRequestTest {

	@Test
	public void aListLoadsPageAfterPageUntilTheShortOne() throws Exception {
		Context app = SdkTestState.start();
		Store store = ApiServer.store();
		String uid = store.addUser("pager@x.org", "pw").getString("uid");
		// 25 posts with sst 1000 to 1024. The first page holds 20 and comes newest first, so item
		// 0 is post 24. The second page is short, with 5 items ending at post 0, and it marks the
		// list all loaded.
		for (int i = 0; i < 25; i++) {
			String id = store.newId();
			store.infos.put(id, new JSONObject().put("_id", id).put("uid", uid).put("title", "post " + i)
					.put("sst", 1000 + i).put("ft", 0).put("nsids", new JSONArray()));
		}
		PagedListAdapter adapter = new PagedListAdapter(app, new SearchInfoRequest("126").setUid(uid)) {
		};
		// A one-element array lets the anonymous listener increment a counter that await reads.
		final int[] loads = { 0 };
		adapter.setListener(new PagedListener() {
			@Override
			public void onLoading(PagedListAdapter a) {
			}

			@Override
			public void onLoaded(PagedListAdapter a) {
				loads[0]++;
			}
		});

		adapter.loadMore();
		await(loads, 1);
		assertEquals(20, adapter.getCount());
		assertEquals("post 24", ((Info) adapter.getItem(0)).getTitle());
		assertFalse(adapter.isAllLoaded());

		adapter.loadMore();
		await(loads, 2);
		assertEquals(25, adapter.getCount());
		assertEquals("post 0", ((Info) adapter.getItem(24)).getTitle());
		assertTrue(adapter.isAllLoaded());
	}

	@Test
	public void commentsAndFavouritesOfAnInfoReachItsAuthor() throws Exception {
		SdkTestState.start();
		Store store = ApiServer.store();
		String author = store.addUser("author@x.org", "pw").getString("uid");
		store.addUser("reader@x.org", "pw");
		String infoId = store.newId();
		store.infos.put(infoId, new JSONObject().put("_id", infoId).put("uid", author).put("title", "liked post")
				.put("sst", 1).put("ft", 0).put("nsids", new JSONArray()));

		UserSession.login("reader@x.org", "pw");
		CommentRequest comments = CommentRequest.forInfo(infoId);
		// The test expects the first comment on the post to earn a credit of 1.
		assertEquals(1, comments.addComment("nice").getCredit());
		assertTrue(comments.loadNextPage());
		comments.flushPage();
		Comment first = (Comment) comments.get(0);
		comments.addReply("thanks", first.getId());
		FavoriteListRequest.addFavorite(infoId, "info");
		// Favouriting the same post a second time must fail with an ApiException carrying the
		// server's text.
		try {
			FavoriteListRequest.addFavorite(infoId, "info");
			fail();
		} catch (ApiException e) {
			assertEquals("资源已收藏", e.toString());
		}
		FavoriteListRequest favorites = new FavoriteListRequest(UserSession.getCurrentUser().getUid());
		favorites.loadNextPage();
		favorites.flushPage();
		assertEquals("liked post", ((Favorite) favorites.get(0)).getInfo().getTitle());

		// refresh reloads from the first page; afterwards the reply sits first, ahead of the
		// comment it answers.
		assertTrue(comments.refresh());
		comments.flushPage();
		assertEquals(2, comments.size());
		Comment reply = (Comment) comments.get(0);
		// The reply's getRunMode value is the reader's account name.
		assertEquals("reader@x.org", reply.getRunMode());
		assertTrue(comments.remove(reply));
		assertEquals(1, comments.size());
		// Removing the reply through the request also drops it in the store, leaving one comment
		// id for the post.
		assertEquals(1, store.commentIds(infoId).length());

		UserSession.login("author@x.org", "pw");
		FeedListRequest feeds = new FeedListRequest("all");
		feeds.loadNextPage();
		feeds.flushPage();
		// The author receives three notifications; the first is the favourite, made by the reader.
		assertEquals(3, feeds.size());
		Notification latest = (Notification) feeds.get(0);
		assertTrue(latest.isFavorite());
		assertEquals("reader@x.org", latest.getUser().getUsername());
	}

	@Test
	public void aFollowListAskedWithoutAUidKeepsEveryEntry() throws Exception {
		SdkTestState.start();
		Store store = ApiServer.store();
		String me = store.addUser("nouid@x.org", "pw").getString("uid");
		for (int i = 0; i < 2; i++)
			store.follows(me).add(store.addUser("nouid" + i + "@x.org", "pw").getString("uid"));
		UserSession.login("nouid@x.org", "pw");
		// ofFollowing(null) asks without a uid, and both followed users still come back.
		NoteUserRequest following = NoteUserRequest.ofFollowing(null);
		assertTrue(following.loadNextPage());
		following.flushPage();
		assertEquals(2, following.size());
	}

	/** Lets the background loads finish and their results reach the main thread. */
	static void await(int[] counter, int value) throws InterruptedException {
		for (int i = 0; i < 500 && counter[0] < value; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(value, counter[0]);
	}
}
