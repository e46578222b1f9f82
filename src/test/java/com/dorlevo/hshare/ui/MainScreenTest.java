/*
 * Robolectric tests that drive the launcher and the tabbed main screen against the ApiServer stub,
 * using the AppRun helpers to start the launcher, sign in, make tokens, call the API and find the
 * top page. Each test first seeds what it needs: a user, its token and its posts made through the
 * API, so that a screen's first load already includes them. It then opens a screen from a launcher
 * tile or a slide-menu entry, clicks through it and asserts which page or activity comes next.
 * Clicks that change the page or reload a list are followed by run(...) and, where a list must
 * fill, loaded(...), before any assertion reads the result. Actions that need an account are
 * checked, while signed out, by the LoginActivity intent they start.
 */
package com.dorlevo.hshare.ui;

import static com.dorlevo.hshare.AppRun.call;
import static com.dorlevo.hshare.AppRun.loaded;
import static com.dorlevo.hshare.AppRun.run;
import static com.dorlevo.hshare.AppRun.signedIn;
import static com.dorlevo.hshare.AppRun.start;
import static com.dorlevo.hshare.AppRun.token;
import static com.dorlevo.hshare.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.filelist.CommentDetailPage;
import com.dorlevo.hshare.friends.FriendsCirclePage;
import com.dorlevo.hshare.huodong.HuodongListPage;
import com.dorlevo.hshare.huodong.WebHuodongPage;
import com.dorlevo.hshare.login.LoginActivity;
import com.dorlevo.hshare.market.AppMarketPage;
import com.dorlevo.hshare.message.MessagePage;
import com.dorlevo.hshare.settings.SettingPage;
import com.dorlevo.hshare.yule.YuleFragment;
import com.lanvaza.sdk.disk.Info;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Keeps only adapter items that are Info, in adapter order, and skips any other item type. An
	 * empty adapter gives an empty list.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Info) {
				titles.add(((Info) item).getTitle());
			}
		}
		return titles;
	}

	private static void post(String token, String title, int type) throws Exception {
		// The body is built by concatenation with single-quoted values and the title inserted as
		// is, so titles passed here must not contain a quote. ft carries the type number: the
		// tests use 1, 3 and 4.
		call("m=infos&a=addinfo", token, "{title:'" + title + "',brief:'',ft:" + type + "}");
	}

	/** MainActivity as a home tile opens it. */
	private static MainActivity openMain(LauncherActivity launcher, int tile) throws Exception {
		// The tile click only records the started intent on the launcher's shadow. The next lines
		// build MainActivity from that intent so it gets the launcher's extras.
		launcher.findViewById(tile).performClick();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// setup() takes the activity through create, start and resume, so its fragments exist
		// before the helper waits for loading.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		run(100);
		loaded(main);
		return main;
	}

	@Test
	public void tabsSwitchPagesAndSpaceNeedsLogin() throws Exception {
		LauncherActivity launcher = start();
		MainActivity main = openMain(launcher, R.id.btnHuodong);
		MainFragment tabs = (MainFragment) top(main);
		// The activity tile must land on the huodong tab, visible, before any other tab is tried.
		assertTrue(tabs.huodongFragment instanceof HuodongListPage && tabs.huodongFragment.isVisible());
		tabs.yuleRadio.performClick();
		run(100);
		assertTrue(tabs.yuleFragment instanceof YuleFragment && tabs.yuleFragment.isVisible());
		assertFalse(tabs.huodongFragment.isVisible());
		// While signed out, the space tab starts LoginActivity instead of switching. The next
		// assertion checks that the yule tab stays checked.
		tabs.kongjianRadio.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tabs.yuleRadio.isChecked());
		main.findViewById(R.id.goHome).performClick();
		assertEquals(LauncherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareFeedFiltersByTypeAndOpensAPost() throws Exception {
		// The user and both posts are created before the screen opens, so the feed's first load
		// must already contain both titles.
		String token = token(ApiServer.store().addUser("stposter", "pw").optString("uid"));
		post(token, "feed video", 1);
		post(token, "feed text", 4);
		MainActivity main = openMain(start(), R.id.btnSharedInfos);
		// The feed list is read through getRefreshableView, the inner ListView that titles() can
		// walk.
		ShareInfosPage feed = (ShareInfosPage) ((MainFragment) top(main)).sharedInfoFragment;
		ListView list = (ListView) feed.getRefreshableView();
		assertTrue(titles(list).contains("feed video") && titles(list).contains("feed text"));
		// The friends filter needs an account, so it starts LoginActivity, and the square filter
		// must stay checked.
		main.findViewById(R.id.rdoFriends).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((RadioButton) main.findViewById(R.id.rdoGuangChang)).isChecked());
		main.findViewById(R.id.pageHeadMenus).performClick();
		// The filter menu is a popup window, so its video entry is found through the application
		// shadow's latest popup rather than the activity's views.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sinfos_menu_video)
				.performClick();
		// A longer wait than after plain clicks, since the list reloads from the server with the
		// filter applied.
		run(500);
		loaded(main);
		// With this data the video filter keeps the ft 1 post and drops the ft 4 one.
		assertTrue(titles(list).contains("feed video"));
		assertFalse(titles(list).contains("feed text"));
		// ListView positions count header views, so the header count is added to the title's index
		// to click that row.
		list.performItemClick(null, titles(list).indexOf("feed video") + list.getHeaderViewsCount(), 0);
		run(100);
		assertTrue(top(main) instanceof CommentDetailPage);
	}

	@Test
	public void searchListsTheMatchingPosts() throws Exception {
		String token = token(ApiServer.store().addUser("stsearched", "pw").optString("uid"));
		post(token, "needle in a haystack", 3);
		post(token, "just hay", 3);
		LauncherActivity launcher = start();
		// Search is opened from the launcher's slide menu, so the page is looked up on the
		// launcher, not on a MainActivity.
		launcher.findViewById(R.id.slideMenuSearch).performClick();
		run(100);
		SearchPage search = (SearchPage) top(launcher);
		loaded(launcher);
		EditText box = (EditText) search.findViewById(R.id.txtSearch);
		box.setText("needle");
		// onEditorAction is called directly with IME_ACTION_SEARCH and an Enter key-down event,
		// the same path a keyboard's search key takes.
		search.onEditorAction(box, EditorInfo.IME_ACTION_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		run(500);
		loaded(launcher);
		ListView list = (ListView) search.getRefreshableView();
		// The string form checks for exactly one result, so "just hay" must be left out by the
		// "needle" query.
		assertEquals("[needle in a haystack]", titles(list).toString());
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		run(100);
		assertTrue(top(launcher) instanceof CommentDetailPage);
	}

	@Test
	public void slideMenuEntriesOpenTheirPagesAndCloseTheMenu() throws Exception {
		// A signed-in account lets every menu entry open its page instead of the login screen.
		signedIn("stmenu");
		LauncherActivity launcher = start();
		// entries and pages are parallel arrays: entries[i] must open a page of type pages[i].
		int[] entries = { R.id.slideMenuAppMarket, R.id.slideMenuCredit, R.id.slideMenuMsg, R.id.slideMenuCircle,
				R.id.slideMenuSettings };
		Class<?>[] pages = { AppMarketPage.class, WebHuodongPage.class, MessagePage.class, FriendsCirclePage.class,
				SettingPage.class };
		for (int i = 0; i < entries.length; i++) {
			// The menu is reopened on each pass because opening a page closes it, which the last
			// assertion in the loop checks.
			launcher.findViewById(R.id.otherPageOpts).performClick();
			assertTrue(launcher.menu.isMenuShowing());
			launcher.findViewById(entries[i]).performClick();
			run(100);
			assertTrue(pages[i].isInstance(top(launcher)));
			assertFalse(launcher.menu.isMenuShowing());
		}
		// The share entry starts a new MainActivity instead of pushing a page. Its initTypeExtra
		// must be 1, and the default 0 makes a missing extra fail.
		launcher.findViewById(R.id.slideMenuShare).performClick();
		Intent share = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(1, share.getIntExtra("initTypeExtra", 0));
	}
}
