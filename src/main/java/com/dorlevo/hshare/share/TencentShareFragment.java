/*
 * Edit-and-post page for Tencent Weibo that is its own click, binding and share-result callback.
 * Confirm always starts binding. The binding listener then reads the text box, trims it and calls
 * shareStatus, whose result arrives in onShareSuccess or onShareFailure. setup must run first so
 * tencentBinding, content and imageUrl are set before the view is created.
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
import com.lanvaza.sdk.social.BindCallback;
import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;
import com.lanvaza.sdk.util.StringUtils;

public class TencentShareFragment extends ContentPage implements View.OnClickListener, BindCallback, BindingListener {
	protected String content;
	protected String imageUrl;
	/**
	 * Shared instance fetched in setup; both the binding and the post go through it.
	 */
	protected TencentBinding tencentBinding;

	public TencentShareFragment() {
	}

	public TencentShareFragment setup(FragmentMessageHandler parent, String content, String imageUrl) {
		super.init(parent);
		this.content = content;
		this.imageUrl = imageUrl;
		this.tencentBinding = TencentBinding.getInstance();
		return this;
	}

	@Override
	public void onBindingChanged(ThirdPartyBinding service) {
		EditText txtContent = (EditText) findViewById(R.id.txtContent);
		// Reading the box here means the edits the user made are what gets posted.
		content = txtContent.getText().toString();

		// keep only the last 140 characters
		if (content != null && content.length() > 140) {
			// For 150 characters, substring(10) drops the first 10 and keeps the final 140.
			content = content.substring(content.length() - 140);
		}

		// shareStatus is given the text and image, and it reports back through onShareSuccess or
		// onShareFailure.
		tencentBinding.shareStatus(content, imageUrl, this);
	}

	@Override
	public void onShareSuccess() {
		// Success closes the page and sends SHARE_RESULT_MSG; failure in onShareFailure only shows
		// a message, so the user can retry.
		String message = getString(R.string.share_to) + getString(R.string.tencent_weibo) + getString(R.string.success);
		showToast(message);
		closePage();
		handleMsg(new Message(ShareMenuBase.SHARE_RESULT_MSG));
	}

	@Override
	public void onShareFailure() {
		String message = getString(R.string.share_to) + getString(R.string.tencent_weibo) + getString(R.string.failure);
		showToast(message);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle(getString(R.string.tencent_weibo));
		setPageConfirmButton(this);
		
		// An empty image URL skips the preview load.
		if(!StringUtils.isEmpty(imageUrl)) {
			ImageView preview = (ImageView) findViewById(R.id.imgShare);
			loadImage(preview, imageUrl, 0);
		}

		EditText txtContent = (EditText) findViewById(R.id.txtContent);
		txtContent.setText(content);
	}

	@Override
	public void onClick(View v) {
		// Confirm never posts directly; it always starts binding, and posting happens in
		// onBindingChanged.
		tencentBinding.startBinding(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_sina_share, container, false);
	}

}
