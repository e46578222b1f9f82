/*
 * Runs content pages inside a LauncherActivity started by AppRun: a WebPage opened from a block,
 * the batch, list and simple picture viewers, and the music player, each placed over the home
 * ContentPage. Data comes from ApiServer's store: album uploads pictures, titles them and files
 * them under a new info, and InfoNsListRequest loads that info's items for the viewers. After each
 * page change, the tests call run before they read the top page.
 */
package com.dorlevo.hshare.page;

import static com.dorlevo.hshare.AppRun.call;
import static com.dorlevo.hshare.AppRun.run;
import static com.dorlevo.hshare.AppRun.start;
import static com.dorlevo.hshare.AppRun.token;
import static com.dorlevo.hshare.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorlevo.hshare.AppRun;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ui.LauncherActivity;
import com.lanvaza.sdk.api.InfoNsListRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.PictureInfo;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

	private static String text(ContentPage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Two pictures and a song on the server, and the info that holds them; returns the info id. */
	private static String album(String[] nsids) throws Exception {
		// A new owner for each call (newId in its name) keeps the albums of different tests apart.
		String uid = ApiServer.store().addUser("stalbum" + ApiServer.store().newId(), "pw").optString("uid");
		// One picture for each slot of nsids, each in its own colour ((i + 1) times the base) and
		// titled "picture i". nsids is filled with the file ids as output.
		for (int i = 0; i < nsids.length; i++) {
			String url = ApiServer.store().putImage("p" + i + ".png", 8, 8, 0x224488 * (i + 1));
			// The file record is keyed by the last path segment of the returned URL, so
			// .../file/abc gives abc.
			JSONObject file = ApiServer.store().files.get(url.substring(url.lastIndexOf('/') + 1));
			file.put("uid", uid).put("title", "picture " + i);
			nsids[i] = file.getString("_id");
		}
		// The info is added as the owner with the collected ids; its _id is what InfoNsListRequest
		// loads.
		JSONObject info = (JSONObject) call("m=infos&a=addinfo", token(uid),
				"{title:'album',ft:3,nsids:" + new org.json.JSONArray(Arrays.asList(nsids)) + "}");
		return info.getString("_id");
	}

	@Test
	public void webPageLoadsWithTheCommonParamsAndOpensLinksOnTop() throws Exception {
		LauncherActivity launcher = start();
		((ContentPage) top(launcher)).processBlockContent(PictureInfo.fromJson(new JSONObject(
				"{type:9,url:'http://127.0.0.1:18089/file/page?q=1%2B1',title:'Shop'}")));
		run(100);
		WebPage page = (WebPage) top(launcher);
		ShadowWebView web = shadowOf(page.webView);
		// The encoded %2B arrives as +, and the common params follow, starting with appid=1.
		assertTrue(web.getLastLoadedUrl().startsWith("http://127.0.0.1:18089/file/page?q=1+1&appid=1&"));
		web.performSuccessfulPageLoadClientCallbacks();
		assertEquals(View.GONE, page.findViewById(R.id.progBar).getVisibility());
		assertEquals("Shop", text(page, R.id.lblPageTitle));
		// Refresh loads the same URL again, common params included.
		page.findViewById(R.id.btnRefresh).performClick();
		assertTrue(web.getLastLoadedUrl().startsWith("http://127.0.0.1:18089/file/page?q=1+1&appid=1&"));
		// A script's confirm is answered by its buttons: Back leaves it open.
		web.getWebChromeClient().onJsConfirm(page.webView, "", "sure?", null);
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// A link the page follows opens a new WebPage on top. A URL with no query gets ?appid=1&
		// added.
		web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:18089/file/next");
		run(100);
		WebPage next = (WebPage) top(launcher);
		assertTrue(shadowOf(next.webView).getLastLoadedUrl().startsWith("http://127.0.0.1:18089/file/next?appid=1&"));
		// Downloading an apk hands its URL to an ACTION_VIEW activity.
		shadowOf(next.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:18089/file/app.apk", "", "",
				"application/vnd.android.package-archive", 1);
		Intent download = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1:18089/file/app.apk", download.getDataString());
	}

	@Test
	public void batchViewerLoadsTheNextPageAtTheLastPicture() throws Exception {
		String[] nsids = new String[2];
		InfoNsListRequest pictures = new InfoNsListRequest(album(nsids));
		LauncherActivity launcher = start();
		// One row per page: the first page holds only picture 0, so reaching the last picture must
		// make the viewer load the next page.
		pictures.setPageRows(1);
		pictures.loadNextPage();
		pictures.flushPage();
		ContentPage home = (ContentPage) top(launcher);
		home.replaceRootPage(new BatchImageDialog().setup(home, null, pictures, 0));
		run(500);
		final BatchImageDialog viewer = (BatchImageDialog) top(launcher);
		AppRun.until(() -> text(viewer, R.id.lblTips).equals("1/2"));
		assertEquals("picture 0", text(viewer, R.id.lblTitle));
		((ViewPager) viewer.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("picture 1", text(viewer, R.id.lblTitle));
		assertEquals("2/2", text(viewer, R.id.lblTips));
		((ViewPager) viewer.findViewById(R.id.viewPager)).getChildAt(0).performClick();
		assertEquals(View.GONE, viewer.findViewById(R.id.layoutHeader).getVisibility());
		// Waits until the request reports its end, that is, until the second page has loaded.
		AppRun.until(pictures::isEndReached);
		run(100);
	}

	@Test
	public void listAndPathViewersPageThroughTheirPictures() throws Exception {
		String[] nsids = new String[2];
		InfoNsListRequest pictures = new InfoNsListRequest(album(nsids));
		LauncherActivity launcher = start();
		pictures.loadNextPage();
		pictures.flushPage();
		ContentPage home = (ContentPage) top(launcher);
		// Starting at index 1 shows "picture 1" and "2/2".
		home.replaceRootPage(new BatchImageListDialog().setup(home, null, pictures.getItems(), 1));
		run(500);
		BatchImageListDialog list = (BatchImageListDialog) top(launcher);
		assertEquals("picture 1", text(list, R.id.lblTitle));
		assertEquals("2/2", text(list, R.id.lblTips));
		List<String> paths = new ArrayList<String>();
		for (Object item : pictures.getItems()) {
			paths.add(((FileItem) item).getBigPath());
		}
		// The simple viewer gets only the big paths, so its title shows the position alone: index
		// 0 gives "1/2".
		home.replaceRootPage(new SimpleImageDialog().setup(home, paths, 0));
		run(500);
		SimpleImageDialog simple = (SimpleImageDialog) top(launcher);
		assertEquals("1/2", text(simple, R.id.lblTitle));
		((ViewPager) simple.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("2/2", text(simple, R.id.lblTitle));
	}

	@Test
	public void musicPlayerPlaysOnThroughTheList() throws Exception {
		String[] nsids = new String[2];
		InfoNsListRequest songs = new InfoNsListRequest(album(nsids));
		LauncherActivity launcher = start();
		songs.loadNextPage();
		songs.flushPage();
		ContentPage home = (ContentPage) top(launcher);
		// Starts playing at item 1, whose cached download URL becomes the video path.
		home.replaceRootPage(new MusicPlayPage().initPlayer(home, songs.getItems(), 1, null));
		run(100);
		MusicPlayPage player = (MusicPlayPage) top(launcher);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals("picture 1", text(player, R.id.lblTitle));
		assertEquals(((FileItem) songs.get(1)).getCachedDownloadUrl(), video.getVideoPath());
		// Once the video is prepared, the progress bar is hidden.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, player.findViewById(R.id.progBar).getVisibility());
		// With two items, finishing item 1 wraps to item 0, and Prev from item 0 wraps back to
		// item 1.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals("picture 0", text(player, R.id.lblTitle));
		new PrevClickListener(player).onClick(null);
		assertEquals("picture 1", text(player, R.id.lblTitle));
	}
}
