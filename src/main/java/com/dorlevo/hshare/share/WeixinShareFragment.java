/*
 * Edit-and-share page for WeChat, sent to a friend or to the timeline depending on the timeline
 * flag. setup stores the title, description, image URL, link and flag. onActivityCreated titles
 * the page by the flag, loads the preview and fills the box with the description. Confirm takes
 * the bitmap shown in the preview as the thumbnail, reads the edited text, registers this page as
 * WeChat's listener and shares the link. onShareFinished then shows a toast, closes the page and
 * sends SHARE_RESULT_MSG.
 */
package com.dorlevo.hshare.share;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.social.ShareCallback;
import com.lanvaza.sdk.social.WeChatShare;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;
import com.lanvaza.sdk.util.StringUtils;

public class WeixinShareFragment extends ContentPage implements View.OnClickListener, ShareCallback {
	private String title;
	private String description;
	private String imageUrl;
	private String url;
	/**
	 * True for the timeline button, false for sharing to a friend; it picks the page title, the
	 * toast text and the share target.
	 */
	private boolean timeline;

	public WeixinShareFragment setup(FragmentMessageHandler parent, String title, String description, String imageUrl, String url, boolean timeline) {
		super.init(parent);
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
		this.url = url;
		this.timeline = timeline;
		return this;
	}

	@Override
	public void onShareFinished() {
		// The toast names the same target as the page title, chosen by the timeline flag.
		String message = getString(R.string.share_to) + (timeline ? getString(R.string.weixin_timeline) : getString(R.string.weixin_friend));
		showToast(message + getString(R.string.success));
		closePage();
		handleMsg(new Message(ShareMenuBase.SHARE_RESULT_MSG));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (timeline) {
			setPageTitle(R.string.weixin_timeline);
		} else {
			setPageTitle(R.string.weixin_friend);
		}
		setPageConfirmButton(this);
		
		if(!StringUtils.isEmpty(imageUrl)) {
			ImageView preview = (ImageView) findViewById(R.id.imgShare);
			loadImage(preview, imageUrl, 0);
		}

		EditText txtContent = (EditText) findViewById(R.id.txtContent);
		txtContent.setText(description);
	}

	@Override
	public void onClick(View v) {
		ImageView preview = (ImageView) findViewById(R.id.imgShare);
		// If the preview has no drawable, getDrawable returns null and the share goes without a
		// thumbnail. A drawable that is not a BitmapDrawable would throw on this cast.
		BitmapDrawable bitmapDrawable = ((BitmapDrawable) preview.getDrawable());
        Bitmap shareImage = null;
        if(bitmapDrawable != null) {
        	shareImage = bitmapDrawable.getBitmap();
        }
        
		TextView txtContent = (TextView) findViewById(R.id.txtContent);
        // The edited box text replaces the description, so the share uses what the user left in
        // the box.
        description = txtContent.getText().toString();
        
        // Setting the listener just before sharing points WeChatShare's finish callback at this
        // page. ShareImageLoadTask points it at the menu instead.
        WeChatShare.getInstance().setListener(this);
        WeChatShare.getInstance().shareWebpage(url, title, description, shareImage, timeline);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_sina_share, container, false);
	}
}
