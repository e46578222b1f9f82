/*
 * Follows the block-content path from the launcher into WebViewActivity. A type 9 block makes the
 * launcher start the activity, which loads the block's URL and hides its progress bar once the
 * page finishes. The activity then answers a JavaScript confirm through an AlertDialog and closes
 * on its return button.
 */
package com.dorlevo.hshare;

import static com.dorlevo.hshare.AppRun.start;
import static com.dorlevo.hshare.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.ui.LauncherActivity;
import com.lanvaza.sdk.disk.PictureInfo;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Test
	public void opensTheBlockPageAndAnswersItsScriptDialogs() throws Exception {
		LauncherActivity launcher = start();
		((ContentPage) top(launcher)).processBlockContent(PictureInfo.fromJson(new JSONObject(
				"{type:9,code:'qinghua',url:'http://127.0.0.1:18089/file/qinghua'}")));
		// The intent the launcher started is replayed into a freshly built WebViewActivity, and it
		// carries no postparams extra here.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertNull(intent.getStringExtra("postparams"));
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.webView);
		ShadowWebView web = shadowOf(webView);
		assertEquals("http://127.0.0.1:18089/file/qinghua", web.getLastLoadedUrl());
		// Fires the WebViewClient's page start and finish callbacks, which is what is expected to
		// hide the progress bar.
		web.performSuccessfulPageLoadClientCallbacks();
		assertEquals(View.GONE, activity.findViewById(R.id.progBar).getVisibility());

		// A one-element array lets the anonymous receiver record that the JsResult was settled.
		final boolean[] settled = new boolean[1];
		JsResult result = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult r) {
				settled[0] = true;
			}
		});
		web.getWebChromeClient().onJsConfirm(webView, "", "sure?", result);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// A back press must leave the confirm dialog open, so the script's question can only be
		// answered by a button.
		confirm.onBackPressed();
		assertTrue(confirm.isShowing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets pending work run, so the button's effect reaches the JsResult before it is checked.
		AppRun.run(50);
		assertTrue(settled[0] && result.getResult());

		activity.findViewById(R.id.btnReturn).performClick();
		assertTrue(activity.isFinishing());
	}
}
