/*
 * Opens a share menu over a ShareHost, taps one button in its dialog and checks where the share
 * went: the Sina page's prefilled text, the QQ request intent, the SMS intent or the clipboard.
 * Each expected text and link is built from the SdkConfig token for that channel plus the item id,
 * so the tests follow whatever the loaded config holds. The file menu is a ShareMenuClickHandler
 * over a FileItem, and the info menu is a ShareMenuWithCallback over an Info.
 */
package com.dorlevo.hshare.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.social.AuthToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The bottom share menu of a file and of an info item, as the picture viewers open it. */
@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {
	/**
	 * setUp gives each test a new host, because open restarts the SDK state.
	 */
	ShareHost host;

	@Before
	public void setUp() throws Exception {
		host = ShareHost.open();
	}

	/**
	 * showMenu shows its dialog only after the looper runs, so idle comes first and the latest
	 * dialog is then the menu. The second idle lets the button's work finish.
	 */
	private void tap(ShareMenuBase menu, int button) {
		menu.showMenu();
		ShareHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		ShareHost.idle();
	}

	@Test
	public void fileMenuOpensTheSinaPageWithTheShareTextAndLink() throws Exception {
		FileItem file = new FileItem("f77");
		file.fillFromJson(new JSONObject().put("title", "cat").put("pic", new JSONObject().put("4", "http://127.0.0.1:18089/file/f77")));
		tap(new ShareMenuClickHandler(host, host, file), R.id.btnSinaShare);

		AuthToken sina = SdkConfig.getSinaConfig();
		EditText text = (EditText) host.findViewById(R.id.txtContent);
		// The expected text is the share text, a space, and the Sina file URL ending in the file
		// id, for example ending in f77.
		assertEquals(sina.getShareText() + " " + sina.getFileUrl() + "f77", text.getText().toString());
		assertEquals(host.getString(R.string.sina_weibo), ((android.widget.TextView) host.findViewById(R.id.lblPageTitle)).getText());
	}

	@Test
	public void infoMenuSharesToQqAtOnceAndToastsWhenQqReportsDone() throws Exception {
		Info info = new Info("i42");
		tap(new ShareMenuWithCallback(host, host, info), R.id.btnQQShare);

		// The QQ share starts an activity for result. Handing RESULT_OK back through receiveResult
		// is what leads to the success toast.
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(SdkConfig.getQqConfig().getInfoUrl() + "i42", request.getStringExtra("targetUrl"));
		assertEquals(SdkConfig.getQqConfig().getShareText(), request.getStringExtra("summary"));
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
		ShareHost.idle();
		assertEquals("分享成功", ShareHost.toast());
	}

	@Test
	public void smsOpensTheMessageAppWithTextAndLink() throws Exception {
		tap(new ShareMenuWithCallback(host, host, new Info("i43")), R.id.btnShortMsgShare);

		Intent sms = shadowOf(host).getNextStartedActivity();
		AuthToken config = SdkConfig.getSmsConfig();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// SENDTO with a bare smsto: address leaves the recipient open. The body joins the share
		// text and the info URL with no space between them.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(config.getShareText() + config.getInfoUrl() + "i43", sms.getStringExtra("sms_body"));
	}

	@Test
	public void copyLinkPutsTheFileLinkOnTheClipboard() throws Exception {
		tap(new ShareMenuClickHandler(host, host, new FileItem("f78")), R.id.btnCopyLink);

		ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is built from the Tencent config's file URL.
		assertEquals(SdkConfig.getTencentConfig().getFileUrl() + "f78", clipboard.getText().toString());
		assertEquals("复制成功", ShareHost.toast());
	}
}
