/*
 * Checks the app market page inside MainActivity. Apps posted through Feeds with the market's
 * extra fields are listed with their brief, and a row's download text opens the download URL.
 * Tapping a row opens ApkDetailPage with the app's facts, score and screenshots. The app helper
 * builds both tests' apps the same way, so the expected texts match in each.
 */
package com.dorlevo.hshare.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.filelist.Feeds;
import com.dorlevo.hshare.page.SimpleImageDialog;
import com.dorlevo.hshare.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class AppMarketPageTest {

	@Test
	public void theMarketListsTheAppsAndItsRowDownloads() throws Exception {
		Feeds.start();
		app("Star Maps", "http://127.0.0.1:18089/file/maps.apk");
		Feeds.post(Feeds.user("ann"), "Not an app", 0, "");
		MainActivity main = Feeds.main(3);
		AppMarketPage page = Feeds.show(main, (AppMarketPage) new AppMarketPage().init(main));
		ListView list = (ListView) page.getView().findViewById(android.R.id.list);

		// The stand-in's store is the JVM's: apps of earlier tests are listed too, the newest first.
		assertEquals("Star Maps|Stars by night|下载|", Feeds.texts(Feeds.row(list, 1)));
		// A plain post by another user, without the app fields, does not appear among the rows.
		assertTrue(!Feeds.rows(list).toString().contains("Not an app"));
		// Tapping the row's download text starts an ACTION_VIEW activity for the app's downurl.
		Feeds.row(list, 1).findViewById(R.id.item_text01).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:18089/file/maps.apk", download.getDataString());
	}

	@Test
	public void anAppsDetailShowsItsFacts() throws Exception {
		Store store = Feeds.start();
		JSONObject app = app("Star Maps", "http://127.0.0.1:18089/file/maps.apk");
		String shot = store.putImage("shot.png", 9, 16, 0x224466);
		// The same screenshot URL twice: the gallery keeps both, so its adapter counts 2.
		app.put("images", new JSONArray().put(shot).put(shot));
		MainActivity main = Feeds.main(3);
		AppMarketPage market = Feeds.show(main, (AppMarketPage) new AppMarketPage().init(main));
		((ListView) market.getView().findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		Feeds.idle();

		ApkDetailPage page = (ApkDetailPage) Feeds.top(main);
		assertTrue(Feeds.texts(page.getView()).contains("Star Maps|Version 2.1|Android 4.0|3 MB|Find the stars|"));
		// A score of 4 shows as progress 80, that is 4 × 20.
		assertEquals(80, ((ProgressBar) page.getView().findViewById(R.id.apk_score)).getProgress());
		AdapterView<?> shots = (AdapterView<?>) page.getView().findViewById(R.id.apk_images);
		assertEquals(2, shots.getAdapter().getCount());
		page.getView().findViewById(R.id.apk_download).performClick();
		assertEquals("http://127.0.0.1:18089/file/maps.apk", shadowOf(main).getNextStartedActivity().getDataString());

		// Tapping a screenshot opens a SimpleImageDialog on top.
		shots.performItemClick(null, 1, 1);
		assertTrue(Feeds.top(main) instanceof SimpleImageDialog);
	}

	/** An app of the market: a post of its category with the app's own fields. */
	private static JSONObject app(String title, String url) throws Exception {
		// Fields added to the post record are what the row and the detail page show: brief in the
		// row, content, version, platform, size and score on the detail page.
		return Feeds.post(Feeds.user("maker"), title, 0, "267").put("brief", "Stars by night")
				.put("content", "Find the stars").put("version", "Version 2.1").put("platform", "Android 4.0")
				.put("size", "3 MB").put("score", 4).put("downurl", url);
	}
}
