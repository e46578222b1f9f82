/*
 * Drives the settings pages inside a PageHost and checks what they save, send to the ApiServer
 * store and show. Each test opens a fresh host, pushes a page with show, clicks buttons by id, and
 * then reads back labels, the top page, the static setting getters, toast text or server records.
 * Choosing an option on a sub-page is expected to close that page and return to the same
 * SettingPage instance, whose status label then shows the new value.
 */
package com.dorlevo.hshare.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.friends.PageHost;
import com.lanvaza.sdk.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ApiServer;

/** The settings list and the pages it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void networkAndPlayerChoicesAreSavedAndShownOnTheList() throws Exception {
		PageHost host = PageHost.open(null);
		// The cast keeps the exact instance that init returns, so the later assertSame checks can
		// prove that a sub-page returns to this page and not to a new one.
		SettingPage settings = host.show((SettingPage) new SettingPage().init(host));
		// Before any click, both status labels hold their default texts.
		assertEquals("任何网络", host.text(R.id.lblNetworkStatus));
		assertEquals("系统播放器", host.text(R.id.lblPlayerStatus));

		host.click(R.id.btnTransferNet);
		assertTrue(host.top() instanceof NetworkSettingPage);
		host.click(R.id.btnWifiOnly);
		assertSame(settings, host.top());
		// isWifiOnly reads the saved choice through the host context, so this checks that the
		// choice was stored and not only that the label changed.
		assertTrue(NetworkSettingPage.isWifiOnly(host));
		assertEquals("仅限WiFi", host.text(R.id.lblNetworkStatus));

		host.click(R.id.btnPlayer);
		// The tips text only has to be non-empty, which shows the player page is on top before its
		// option is tapped.
		assertTrue(((TextView) host.view(R.id.lblTips)).getText().length() > 0);
		// The player page reuses the btnWifiOnly id for its non-system choice, so this same click
		// selects the other player, as isSystemPlayer turning false confirms.
		host.click(R.id.btnWifiOnly);
		assertSame(settings, host.top());
		assertFalse(PlayerSettingPage.isSystemPlayer(host));
		assertEquals("其他播放器", host.text(R.id.lblPlayerStatus));
	}

	@Test
	public void pushOffAndOnTellsTheServer() throws Exception {
		PageHost host = PageHost.open(null);
		host.show(new SettingPage().init(host));
		// The first click turns push off, and the device record keyed by getDeviceId then holds
		// receivemsg 1. On the server, 1 therefore means opted out and 0 means opted in.
		host.click(R.id.btnRecvPushMsg);
		assertFalse(SettingPage.isRecvPushMsg(host));
		// The same JSONObject is read again after the second click, so these assertions rely on
		// the store updating this device record in place.
		JSONObject device = ApiServer.store().devices.get(HttpHelper.getDeviceId());
		assertEquals(1, device.getInt("receivemsg"));

		host.click(R.id.btnRecvPushMsg);
		assertTrue(SettingPage.isRecvPushMsg(host));
		assertEquals(0, device.getInt("receivemsg"));
		// Turning push back on also has to send a non-empty device token.
		assertTrue(device.getString("devicetoken").length() > 0);
	}

	@Test
	public void clearingTheCacheTwiceFindsNothingTheSecondTime() throws Exception {
		PageHost host = PageHost.open(null);
		// A 100-byte file in the cache dir gives the first clear something to delete.
		File cached = new File(host.getCacheDir(), "image.bin");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[100]);
		out.close();
		host.show(new SettingPage().init(host));

		host.click(R.id.btnClearCache);
		// Clearing first asks for confirmation; the positive button starts the deletion, and idle
		// lets that work and its toast finish.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PageHost.idle();
		assertFalse(cached.exists());
		assertEquals("清除缓存成功", PageHost.toast());

		// reset forgets the first dialog, so the null check below proves that the second click
		// shows no dialog at all: with the cache already empty, the page only toasts.
		ShadowAlertDialog.reset();
		host.click(R.id.btnClearCache);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("所有缓存已清空", PageHost.toast());
	}

	@Test
	public void aboutShowsTheVersionAndChecksForAnUpdate() throws Exception {
		PageHost host = PageHost.open(null);
		host.show(new AboutPage().init(host));
		// Against the server config, the update check finds no newer version and reports that in a
		// toast.
		host.click(R.id.btnUpdate);
		assertEquals("当前版本已经是最新版本！", PageHost.toast());

		host.click(R.id.btnSoftwareInfo);
		assertEquals("当前版本：Android 1.0",
				host.text(R.id.lblVersion));
	}

	@Test
	public void feedbackReachesTheServerAndClosesThePage() throws Exception {
		// Opening with an account name lets the test read that account's uid back with
		// PageHost.user, and the feedback has to carry that uid.
		PageHost host = PageHost.open("fbuser");
		AboutPage about = host.show((AboutPage) new AboutPage().init(host));
		host.click(R.id.btnFeedback);
		((EditText) host.view(R.id.txtContent)).setText("more events please");
		host.click(R.id.btnConfirm);

		// The newest feedback entry is the last one in the store's list, so entries left by other
		// tests do not matter.
		JSONObject last = ApiServer.store().feedback.get(ApiServer.store().feedback.size() - 1);
		assertEquals("more events please", last.getString("content"));
		assertEquals(PageHost.user("fbuser").getString("uid"), last.getString("uid"));
		assertEquals("感谢您的意见", PageHost.toast());
		// Confirming closes the feedback page and brings the same about page back to the top.
		assertSame(about, host.top());
	}
}
