/*
 * Edit-and-send page for sharing a link to QQ. setup stores the title, text, link and image URL.
 * onActivityCreated shows the image and prefills the text box. The confirm button sends whatever
 * text is left in the box, and QqManager reports success through onShareComplete, which shows a
 * toast and closes the page.
 */
package com.dorlevo.hshare.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.ShareCompleteListener;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class QqShareFragment extends ContentPage implements View.OnClickListener, ShareCompleteListener {
	private QqManager qqApi;
	private String title;
	private String content;
	private String url;
	private String imageUrl;

	public QqShareFragment() {
		// The shared QqManager instance is fetched at construction, so every page of this kind
		// talks to the same manager.
		this.qqApi = QqManager.getInstance();
	}

	public QqShareFragment setup(FragmentMessageHandler parent, String title, String content, String url, String imageUrl) {
		super.init(parent);
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = imageUrl;
		return this;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle(R.string.qq_friend);
		setPageConfirmButton(this);

		ImageView preview = (ImageView) findViewById(R.id.imgShare);
		// A 0 placeholder resource is passed, so no fallback picture is given while the image
		// loads.
		loadImage(preview, imageUrl, 0);

		EditText txtContent = (EditText) findViewById(R.id.txtContent);
		txtContent.setText(content);
	}

	@Override
	public void onClick(View v) {
		TextView txtContent = (TextView) findViewById(R.id.txtContent);
		// Reading the box here means the user's edits replace the text given to setup.
		content = txtContent.getText().toString();
		// The app name goes along with the title, text, link and image, and this page is passed as
		// the completion listener.
		qqApi.shareToQq(getActivity(), title, content, url, getString(R.string.app_name), imageUrl, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same share layout as the Sina page, which supplies the imgShare and txtContent
		// views used above.
		return inflater.inflate(R.layout.hs_pg_sina_share, container, false);
	}

	@Override
	public void onShareComplete() {
		showToast(getString(R.string.share_to) + getString(R.string.qq_friend) + getString(R.string.success));
		closePage();
	}
}
