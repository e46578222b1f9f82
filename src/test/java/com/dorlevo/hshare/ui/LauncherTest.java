/*
 * Starts LauncherActivity through AppRun and checks the first screens: splash, home banner, help
 * pictures, daily bonus, home tiles, banner taps, logout, push registration, notification taps and
 * saved sorts. Most tests sign a fresh ApiServer user in with signedIn before start. They then
 * click views by id, move time forward with run or wait with until, and read the top fragment,
 * started intents, shown dialogs and ApiServer store records.
 */
package com.dorlevo.hshare.ui;

import static com.dorlevo.hshare.AppRun.run;
import static com.dorlevo.hshare.AppRun.shows;
import static com.dorlevo.hshare.AppRun.signedIn;
import static com.dorlevo.hshare.AppRun.start;
import static com.dorlevo.hshare.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.pushservice.PushConstants;
import com.dorlevo.hshare.AddedSortStore;
import com.dorlevo.hshare.AppRun;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.WebViewActivity;
import com.dorlevo.hshare.filelist.InfoListFragment;
import com.dorlevo.hshare.huodong.WebHuodongPage;
import com.dorlevo.hshare.login.LoginActivity;
import com.dorlevo.hshare.market.AppMarketPage;
import com.dorlevo.hshare.message.MessageDetailPage;
import com.dorlevo.hshare.settings.SettingPage;
import com.dorlevo.hshare.upload.UploadConfirmFragment;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.disk.PictureInfo;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Returns the first recorded dialog of the given type that is still on screen, or null;
	 * checking isShowing skips dialogs that have already closed.
	 */
	private static Dialog shown(Class<?> type) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(dialog) && dialog.isShowing()) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void splashClosesOnTheHomePageWhoseBannerTurnsByItself() throws Exception {
		LauncherActivity launcher = start();
		// The first dialog shown is the splash, and it must be closed once start returns.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		HomeFragment home = (HomeFragment) top(launcher);
		// The server's banner data gives two banners, each with its own indicator point.
		assertEquals(2, home.bannerData.size());
		assertEquals(2, home.bannerPoints.getChildCount());
		int first = home.bannerPager.getCurrentItem();
		// until waits for auto scroll to move the pager on its own, and it moves by exactly one
		// page.
		AppRun.until(() -> home.bannerPager.getCurrentItem() != first);
		assertEquals(first + 1, home.bannerPager.getCurrentItem());
		// After onLoadFinished and 50 ms, no autoScrollTask is queued on the handler, so auto
		// scroll has stopped.
		launcher.onLoadFinished();
		run(50);
		assertFalse(home.handler.hasCallbacks(home.autoScrollTask));
		// With the side menu open, the first back closes the menu and the second asks to exit.
		launcher.findViewById(R.id.otherPageOpts).performClick();
		launcher.onBackPressed();
		assertFalse(launcher.menu.isMenuShowing());
		launcher.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shows(exit.getWindow().getDecorView(), launcher.getString(R.string.exit_app_confirm)));
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run(50);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void quittingClearsTheCacheOnlyWhenTheSettingIsOn() throws Exception {
		LauncherActivity launcher = start();
		File cached = new File(launcher.getCacheDir(), "image.bin");
		new FileOutputStream(cached).close();
		// Runs with the setting off and then on, using the same launcher both times: the file
		// survives the first quit and is deleted by the second.
		for (boolean autoClear : new boolean[] { false, true }) {
			// commit writes synchronously, so the value is already saved when back is pressed.
			launcher.getSharedPreferences(SettingPage.TAG, 0).edit().putBoolean("auto_clear_cache", autoClear).commit();
			launcher.onBackPressed();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			run(50);
			assertTrue(launcher.isFinishing());
			assertEquals(!autoClear, cached.exists());
		}
	}

	@Test
	public void popupPicturesShowUntilSwipedPastTheLast() throws Exception {
		start();
		HelpDialog help = (HelpDialog) shown(HelpDialog.class);
		// There is one guide picture, so paging to index 1, past the last picture, dismisses the
		// dialog.
		assertEquals(1, help.guideInfo.size());
		ViewPager pager = (ViewPager) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		pager.setCurrentItem(1);
		assertFalse(help.isShowing());
	}

	@Test
	public void dailyBonusShowsOnTheFirstLoginOfTheDay() throws Exception {
		signedIn("stdaily");
		start();
		assertTrue(UserSession.isLoggedIn());
		Dialog bonus = shown(DailyLoginDialog.class);
		// The first login of the day shows a one-day streak and a bonus of five coins.
		assertTrue(shows(bonus.getWindow().getDecorView(), "连续1天登录"));
		assertTrue(shows(bonus.getWindow().getDecorView(), "获得分享币5个"));
		bonus.findViewById(R.id.btnObtainBenefit).performClick();
		assertFalse(bonus.isShowing());
	}

	@Test
	public void homeTilesOpenTheirScreens() throws Exception {
		LauncherActivity launcher = start();
		launcher.findViewById(R.id.btnSharedInfos).performClick();
		Intent main = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The shared-infos tile opens MainActivity with initTypeExtra 1; in this state the Me tile
		// opens LoginActivity.
		assertEquals(1, main.getIntExtra("initTypeExtra", 0));
		launcher.findViewById(R.id.btnMe).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		launcher.findViewById(R.id.home_tips_close).performClick();
		assertEquals(View.GONE, launcher.findViewById(R.id.home_tips_layout).getVisibility());
		launcher.findViewById(R.id.head_appmarket).performClick();
		// Page changes only land after the looper runs, so run comes before each top check. Back
		// returns to home before the camera tile opens the upload page.
		run(100);
		assertTrue(top(launcher) instanceof AppMarketPage);
		launcher.onBackPressed();
		run(100);
		launcher.findViewById(R.id.btnCamera).performClick();
		run(100);
		assertTrue(top(launcher) instanceof UploadConfirmFragment);
	}

	@Test
	public void bannerTapsOpenTheBlock() throws Exception {
		String uid = signedIn("stbanner");
		LauncherActivity launcher = start();
		HomeFragment home = (HomeFragment) top(launcher);
		// The banner's own image click opens an InfoListFragment.
		home.bannerPager.findViewById(R.id.home_image).performClick();
		run(100);
		assertTrue(top(launcher) instanceof InfoListFragment);
		// A type 9 banner with a code opens WebViewActivity with postparams starting with the uid,
		// the user name as um, and a tm field. The same type without a code opens WebHuodongPage
		// inside the app instead.
		new BannerClickListener(home, PictureInfo.fromJson(new JSONObject(
				"{id:'b1',type:9,code:'qinghua',url:'http://127.0.0.1:18089/file/web'}"))).onClick(null);
		Intent web = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("postparams").startsWith("uid=" + uid + "&um=stbanner&tm="));
		new BannerClickListener(home, PictureInfo.fromJson(new JSONObject(
				"{id:'b2',type:9,url:'http://127.0.0.1:18089/file/web',title:'web'}"))).onClick(null);
		run(100);
		assertTrue(top(launcher) instanceof WebHuodongPage);
	}

	@Test
	public void logoutResetsTheApp() throws Exception {
		signedIn("stleaver");
		LauncherActivity launcher = start();
		launcher.findViewById(R.id.slideMenuSearch).performClick();
		run(100);
		// Search adds one back stack entry, so the test can see logout clearing it.
		assertEquals(1, launcher.getSupportFragmentManager().getBackStackEntryCount());
		launcher.findViewById(R.id.slideMenuLogout).performClick();
		run(100);
		assertFalse(UserSession.isLoggedIn());
		assertEquals(0, launcher.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(View.GONE, launcher.findViewById(R.id.slideMenuLogout).getVisibility());
		assertEquals(LauncherActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		// The store's visit log must show the logout call.
		assertTrue(ApiServer.store().visits.toString().contains("logout"));
	}

	@Test
	public void pushChannelIsRegisteredWithTheServer() throws Exception {
		String uid = signedIn("stpushed");
		start();
		// Registration finishes later, so the test waits until a device record names this uid.
		AppRun.until(() -> ApiServer.store().devices.toString().contains("\"uid\":\"" + uid + "\""));
		for (JSONObject device : ApiServer.store().devices.values()) {
			// Records of other users always pass; any record for this uid must have a non-empty
			// device token.
			assertTrue(!uid.equals(device.optString("uid")) || !device.optString("devicetoken").isEmpty());
		}
	}

	@Test
	public void tappedMessageNotificationOpensTheLetter() throws Exception {
		String uid = signedIn("streader");
		String sender = AppRun.token(ApiServer.store().addUser("stwriter", "pw").optString("uid"));
		// Another user sends a letter, so there is a real message id to put in the notification
		// extras.
		JSONObject letter = (JSONObject) AppRun.call("m=messages&a=sendmsg", sender, "{touid:'" + uid + "',msg:'see you'}");
		Application app = RuntimeEnvironment.getApplication();
		// The broadcast acts like a tapped push notification carrying the pmid. The receiver
		// starts an activity, and that intent is then used to launch the app.
		app.sendBroadcast(new Intent(PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_EXTRA, "{pmid:'" + letter.getString("_id") + "'}"));
		run(100);
		Intent open = shadowOf(app).getNextStartedActivity();
		final LauncherActivity launcher = start(open);
		AppRun.until(() -> top(launcher) instanceof MessageDetailPage);
		// The extra 500 ms lets the detail page load the letter before its view is searched for
		// the text.
		run(500);
		assertTrue(shows(top(launcher).getView(), "see you"));
	}

	@Test
	public void addedSortsAreReadBackOnStart() throws Exception {
		// Saving kAddedSort before start checks that start reads the saved list into
		// AddedSortStore.
		RuntimeEnvironment.getApplication().getSharedPreferences(AddedSortStore.TAG, 0).edit()
				.putString("kAddedSort", "[7001, 7002]").commit();
		start();
		assertTrue(AddedSortStore.containsSort("7001") && AddedSortStore.containsSort("7002"));
	}
}
