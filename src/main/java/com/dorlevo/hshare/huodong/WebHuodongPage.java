/*
 * Web page for one event that exposes itself to the page's JavaScript as "IC". Some script calls
 * store event details in static fields, show a dialog to record, pick or reuse a video, and open
 * the upload confirmation. Others open the entry list, a share menu or a join flow. Share results
 * come back through handleMsg, which calls the page's IC_R.share_result function. The static
 * fields are shared by every instance, so the last picked video is still offered after navigating
 * to another WebHuodongPage.
 */
package com.dorlevo.hshare.huodong;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.WebPage;
import com.dorlevo.hshare.share.ShareMenuBase;
import com.dorlevo.hshare.upload.UploadConfirmFragment;
import com.lanvaza.sdk.media.MediaPickListener;
import com.lanvaza.sdk.media.VideoPickerFragment;
import com.lanvaza.sdk.disk.Event;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.DialogBuilder;
import com.lanvaza.sdk.fragment.message.Message;

import java.io.File;

public class WebHuodongPage extends WebPage implements View.OnClickListener,MediaPickListener {
	/**
	 * A fresh message id taken when the class loads; handleMsg swallows messages carrying it.
	 */
	public static final int EVENT_GOTO_CHAODASHI_PAGE = Message.nextId();
	private VideoPickerFragment videoPicker=new VideoPickerFragment();
	
	public static HuodongInfo huodongInfo;
	public static File mVideo;
	public static Info mInfo;
	public static String mBrief;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		((WebView) findViewById(R.id.webView)).addJavascriptInterface(this, "IC");
		// Android exposes an added interface only to pages loaded after it is added, so it is
		// registered before the superclass setup.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private Dialog choiceDialog;

	private void showVideoChoice() {
		// Called from the page's JavaScript on the WebView's bridge thread: the dialog is built and shown on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (choiceDialog == null){
					choiceDialog = new DialogBuilder(getActivity())
					.setLayout(R.layout.hs_wgt_choice_video)
					.setClickListener(R.id.btnNewVideo, WebHuodongPage.this)
					.setClickListener(R.id.btnLastVideo, WebHuodongPage.this)
					.setClickListener(R.id.btnLocalVideo, WebHuodongPage.this)
					.setClickListener(R.id.btnCancel, WebHuodongPage.this)
					.build();
				}
				// The reuse button appears only when a video was picked earlier.
				choiceDialog.findViewById(R.id.btnLastVideo).setVisibility(mVideo==null ? View.GONE: View.VISIBLE);
				choiceDialog.show();
			}
		});
	}
	
	@JavascriptInterface
	public void handselVideoByMobile(String hudongTitle,String image,String summary,String content,String link){
		if (checkLogin()){
			// Stores the script's event title together with this page's title. uploadVideo reads
			// this later, so one of these entry points must run before any dialog button.
			huodongInfo=new HuodongInfo(hudongTitle, getPageTitle());
			huodongInfo.setContent(content);
			huodongInfo.setSummary(summary);
			huodongInfo.setImage(image);
			huodongInfo.setLink(link);
			showVideoChoice();
		}
	}

	@JavascriptInterface
	public void camera(String hudongTitle) {
		if (checkLogin()){
			huodongInfo=new HuodongInfo(hudongTitle, getPageTitle());
			showVideoChoice();
		}
	}

	@JavascriptInterface
	public void joinHuodong(String eventId,String url) {
		
		Event event = new Event(eventId);
		event.setTitle(pageTitle);
		// The event gets this page's title, and the url argument is preset as the upload title.
		UploadConfirmFragment currentPage = new UploadConfirmFragment().initWithSessionAndEvent(this, event);
		currentPage.presetTitle(url);
		replaceRootPage(currentPage);
	}

	private void uploadVideo() {
		// The event id is the title passed in from JavaScript. The display title falls back to
		// this page's title when none was stored.
		Event event=new Event(huodongInfo.getTitle());
		if(!StringUtils.isEmpty(huodongInfo.getPageTitle())){
			event.setTitle(huodongInfo.getPageTitle());
		}else {
			event.setTitle(getPageTitle());
		}
		
		UploadConfirmFragment currentPage = new UploadConfirmFragment().initWithSessionAndEvent(this, event);
		currentPage.addFile(mVideo);
		if (currentPage != null) {
			replaceRootPage(currentPage);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNewVideo:
		case R.id.btnLocalVideo:
			// Both buttons share the picker: local picks an existing file, and new starts a
			// capture. Cancel has no case here.
			openRecorder(v.getId()==R.id.btnLocalVideo);
			break;
		case R.id.btnLastVideo:
			uploadVideo();
		}
	}
	
	@JavascriptInterface
	public void viewVideos(String eventCode){
		Event event=new Event(eventCode);
		replaceRootPage(new VideoListPage().initWith(this, event));
	}

	@Override
	public void gotoNextPage(String url) {
		// Follow-on links open a new instance with the same title, which shares the static event
		// and video fields.
		replaceRootPage(new WebHuodongPage().init(this, url, pageTitle));
	}

	@Override
	public void handleMsg(Message message) {
		// The goto message is consumed with no action. A share result first calls back into the
		// page's script and is then forwarded to the base class.
		if (message.id != EVENT_GOTO_CHAODASHI_PAGE){
			if (message.id == ShareMenuBase.SHARE_RESULT_MSG) {
				webView.loadUrl("javascript:IC_R.share_result(1)");
			}
			super.handleMsg(message);
		}
	}
	
	@JavascriptInterface
	public void share(String title, String content) {
		new SharePage(this, getActivity(), title, content).showMenu();
	}
	
	private void openRecorder(boolean local){
		if (!videoPicker.isAdded()) {
			getFragmentManager().beginTransaction().add(videoPicker, WebHuodongPage.class.getName()).commit();
			// run the commit now so the picker can reach the resumed state
			getFragmentManager().executePendingTransactions();
			while(!videoPicker.isResumed());
		}
		// The callback is set on every call, so the picked or captured file always arrives at
		// onMediaFilePicked on this page.
		videoPicker.setCallback(this);
		if (local){
			videoPicker.pickVideo();
		}else{
			videoPicker.startCapture(15_000);
		}
	}
	
	
	@Override
	public void onMediaFilePicked(File file) {
		// A new file replaces the stored one, clears mInfo and is uploaded at once.
		mVideo=file;
		mInfo=null;
		uploadVideo();
	}

}
