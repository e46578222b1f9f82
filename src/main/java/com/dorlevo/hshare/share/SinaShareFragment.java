/*
 * Edit-and-post page for Sina Weibo. setup stores the text and image URL and fetches the manager.
 * onActivityCreated shows the image preview, if there is one, and fills the text box. Confirm
 * posts at once when authorized; otherwise it starts binding with a SinaAuthCallback that posts
 * after login. Either way, SinaPostTask reads the box and reports to onShareResult.
 */
package com.dorlevo.hshare.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;
import com.lanvaza.sdk.util.StringUtils;

public class SinaShareFragment extends ContentPage implements View.OnClickListener {
	protected String content;
	/**
	 * imageUrl and sinaManager are package-private because SinaPostTask reads them from its owner.
	 */
	String imageUrl;
	SinaWeiboManager sinaManager;

	public SinaShareFragment() {
	}

	public SinaShareFragment setup(FragmentMessageHandler parent, String content, String imageUrl) {
		super.init(parent);
		this.content = content;
		this.imageUrl = imageUrl;
		this.sinaManager = SinaWeiboManager.getInstance();
		return this;
	}

	/**
	 * Success shows a toast, closes the page and sends SHARE_RESULT_MSG to the handler. Failure
	 * only shows a toast and leaves the page open for another try.
	 */
	public void onShareResult(boolean result) {
		String message = this.getString(R.string.share_to) + this.getString(R.string.sina_weibo);
		if (result) {
			showToast(message + this.getString(R.string.success));
			closePage();
			handleMsg(new Message(ShareMenuBase.SHARE_RESULT_MSG));
		} else {
			showToast(message + this.getString(R.string.failure));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle(getString(R.string.sina_weibo));
		setPageConfirmButton(this);
		
		// An empty image URL skips the preview, leaving the image view as the layout defines it.
		if(!StringUtils.isEmpty(imageUrl)) {
			ImageView preview = (ImageView) findViewById(R.id.imgShare);
			loadImage(preview, imageUrl, 0);
		}

		EditText txtContent = (EditText) findViewById(R.id.txtContent);
		txtContent.setText(content);
	}

	@Override
	public void onClick(View v) {
		if (sinaManager.isAuthorized()) {
			SinaPostTask task = new SinaPostTask(this);
			task.execute(new String[0]);
		} else {
			sinaManager.startBinding(this.getActivity(), new SinaAuthCallback(this));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_sina_share, container, false);
	}
}
