/*
 * Tests the Weibo friend picker, which is a FriendListAdapter over a paged friend list. The first
 * test signs five Sina accounts in, sets three rows per page and loads one page. It then shows
 * FriendSelectPage, whose list loads further pages while it lays out its rows. After that it
 * refreshes, picks rows and checks what the callback receives. The second test clears
 * TencentBinding and checks that the load ends with no rows and marked as complete.
 */
package com.dorlevo.hshare.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanvaza.sdk.disk.InviteItem2;
import com.lanvaza.sdk.social.SinaFriendsList;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.social.TencentFriendList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picking Sina Weibo friends to @-mention: pages load as the list reaches its end, and a pull refreshes it. */
@RunWith(RobolectricTestRunner.class)
public class FriendSelectPageTest {

	/**
	 * Reads the name of each row below getCount through getItemAt, giving a plain list that can be
	 * compared across loads.
	 */
	private static List<String> names(FriendListAdapter adapter) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((InviteItem2) adapter.getItemAt(i)).getName());
		return names;
	}

	@Test
	public void pagesRefreshesAndHandsBackThePickedFriends() throws Exception {
		ShareHost host = ShareHost.open();
		for (String name : new String[] { "fa", "fb", "fc", "fd", "me" })
			host.signInSina(name);
		SinaFriendsList friends = new SinaFriendsList(host);
		// Three rows per page makes the first loadMore stop at three, so any later growth can only
		// come from paging.
		friends.setPageRows(3);
		FriendListAdapter adapter = new FriendListAdapter(host, friends);
		adapter.loadMore();
		ShareHost.idle();
		List<String> firstPage = names(adapter);
		assertEquals(3, firstPage.size());
		FriendSelectPage page = host.show(new FriendSelectPage().setup(host, adapter));
		final List picked = new ArrayList();
		page.setCallback(new FriendSelectListener() {
			@Override
			public void onSelected(List selectedFriends) {
				picked.addAll(selectedFriends);
			}
		});
		ListView list = (ListView) page.getRefreshableView();
		// Drawing its last row, the list has loaded the following pages.
		List<String> all = names(adapter);
		assertTrue(all.size() > 3);
		assertEquals(firstPage, all.subList(0, 3));

		// Refresh reloads from the first page. The names must match the earlier list exactly, so a
		// refresh replaces the rows and does not append duplicates.
		page.onRefresh(page.getPullView());
		ShareHost.idle();
		assertEquals(all, names(adapter));
		// Index 3 is the first row of the second page.
		String last = all.get(3);

		// The rows sit below the pull-to-refresh header.
		int header = list.getHeaderViewsCount();
		assertTrue(header > 0);
		// Clicks toggle selection: rows 0 and 3 end up selected, while row 1 is clicked twice and
		// so ends unselected. That leaves exactly two friends, which come back in the order the
		// checks below expect.
		list.performItemClick(null, header, 0);
		list.performItemClick(null, header + 3, 0);
		list.performItemClick(null, header + 1, 0);
		list.performItemClick(null, header + 1, 0);
		page.findViewById(com.dorlevo.hshare.R.id.btnConfirm).performClick();
		ShareHost.idle();
		assertEquals(2, picked.size());
		assertEquals(firstPage.get(0), ((InviteItem2) picked.get(0)).getName());
		assertEquals(last, ((InviteItem2) picked.get(1)).getName());
		// Confirming hands the picks to the callback and removes the page.
		assertFalse(page.isAdded());
	}

	@Test
	public void aTencentReplyWithoutDataIsAnEmptyLastPage() throws Exception {
		ShareHost host = ShareHost.open();
		TencentBinding.getInstance().clear();
		FriendListAdapter adapter = new FriendListAdapter(host, new TencentFriendList());
		adapter.loadMore();
		ShareHost.idle();
		assertEquals(0, adapter.getCount());
		// A load that returns no data is still treated as the final page, so isAllLoaded becomes
		// true with zero rows.
		assertTrue(adapter.isAllLoaded());
	}
}
