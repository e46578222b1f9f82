/*
 * Background task for the WeChat branch of ShareMenuWithCallback. It downloads the record's small
 * picture off the UI thread. When it finishes, it builds the record's page link and asks
 * WeChatShare to share it, using the picture as the thumbnail. The id of the button view passed in
 * decides between the timeline and a friend. The menu is registered as the WeChat listener, so
 * completion ends at its success toast.
 */
package com.dorlevo.hshare.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.social.AuthToken;
import com.lanvaza.sdk.social.WeChatShare;
import com.lanvaza.sdk.ui.LoadingTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ShareImageLoadTask extends LoadingTask {
	final ShareMenuWithCallback owner;
	private final View shareView;

	ShareImageLoadTask(ShareMenuWithCallback owner, Context context, View shareView) {
		super(context);
		this.owner = owner;
		this.shareView = shareView;
	}

	protected Bitmap loadBitmap(Void... params) {
		try {
			URL url = new URL(owner.shareInfo.getSmallPicUrl());
			HttpURLConnection check = (HttpURLConnection) url.openConnection();
			// Header field 0 is the HTTP status line, e.g. "HTTP/1.1 200 OK". A status line
			// without "200", such as a 404 reply, returns null, and the share then goes ahead
			// without an image.
			String status = check.getHeaderField(0);
			check.disconnect();
			if (status.indexOf("200") < 0) {
				return null;
			}
			// The picture is fetched over a second request, opened after the status-check
			// connection is closed.
			InputStream in = url.openStream();
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			return image;
		} catch (Exception e) {
		}
		// Any network or decoding exception also ends here with null, so the share still runs
		// without a thumbnail.
		return null;
	}

	protected void onBitmapLoaded(Bitmap image) {
		super.onPostExecute(image);
		WeChatShare.getInstance().setListener(owner);
		AuthToken weixinToken = SdkConfig.getWeixinConfig();
		// The link is the WeChat config's info URL prefix followed directly by the record id, with
		// no separator added.
		String url = weixinToken.getInfoUrl() + owner.shareInfo.getId();
		String title = owner.shareInfo.getTitle();
		String description = owner.shareInfo.getDescription();
		// Only the timeline button gives true; the friend-share button gives false.
		boolean timeline = shareView.getId() == R.id.btnWeiXinTimelineShare;
		WeChatShare.getInstance().shareWebpage(url, title, description, image, timeline);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadBitmap((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBitmapLoaded((Bitmap) result);
	}
}
