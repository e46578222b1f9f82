/*
 * Base page for the app's content screens, built on SdkPage. It offers a login check that opens
 * the login screen, the return-button id, centered ToastDialog messages, and title and
 * confirm-button helpers bound to optional views in the page layout. It also routes home-page
 * blocks either to replacement pages or to a separate web view. onActivityCreated wires the
 * optional menu view, so subclasses that override it must call super first. The title setters
 * store the text for getPageTitle only after the label has been updated.
 */
package com.dorlevo.hshare.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.VideoOpener;
import com.dorlevo.hshare.WebViewActivity;
import com.dorlevo.hshare.filelist.InfoListFragment;
import com.dorlevo.hshare.huodong.WebHuodongPage;
import com.dorlevo.hshare.login.LoginActivity;
import com.lanvaza.image.ImageLoader;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.api.SearchInfoRequest;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.disk.PictureInfo;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.SdkPage;
import com.lanvaza.sdk.util.FileHasher;

public class ContentPage extends SdkPage {
	/**
	 * Request code used when starting the login activity, so its result comes back with this code.
	 */
	public static final int EVENT_LOGIN = generateEvent();
	/**
	 * Last title that was set successfully; it stays null until a setter succeeds.
	 */
	private String pageTitle;
	
	
	
	/**
	 * 检查登录状态，如果未登录状态，执行登录
	 * 
	 * @return 已登录返回 true
	 */
	public boolean checkLogin() {
		if (UserSession.isLoggedIn()) {
			return true;
		} else {

			Intent intent = new Intent(this.getActivity(), LoginActivity.class);
			// When not logged in, the login screen is started for a result and false is returned
			// at once, so callers must not go on and should retry once the result arrives.
			startActivityForResult(intent, EVENT_LOGIN);

			return false;
		}
	}
	
	@Override
	public int getPageReturnButtonId() {
		return R.id.btnReturn;
	}
	
	@Override
	public void showToast(int resid) {
		// Shows the centered dialog instead of a system Toast; there the short length lasts 1200
		// ms.
		ToastDialog.makeText(getActivity(), resid, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showToast(String message) {
		ToastDialog.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 为图标加载网络图片
	 */
	public void setIconImage(ImageView icon, String url, int defaultImg) {
		// A null url does nothing, so any image the icon already shows stays.
		if (url != null) {
			Log.d("setIconImage", url);
			ImageLoader.getInstance(getActivity()).displayImage(url, icon, url,
					defaultImg);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View otherOptView = findViewById(R.id.otherPageOpts);
		// Page layouts need not contain the menu view; when one does, a click sends the
		// toggle-menu message.
		if (otherOptView != null) {
			otherOptView.setOnClickListener(new OtherOptsClickListener(this));
		}
		
	}

	public void setPageTitle(int pageTitle) {
		try{
			// If the layout lacks the title label, the cast gives null and setText throws; the
			// exception is swallowed and pageTitle keeps its old value.
			TextView lblTitle = (TextView) findViewById(R.id.lblPageTitle);
			lblTitle.setText(pageTitle);
			// Stores the resolved string, so getPageTitle returns text rather than a resource id.
			this.pageTitle = getString(pageTitle);
		}catch(Exception e){
			
		}
	}
	
	public String getPageTitle(){
		return this.pageTitle;
	}
	
	public void setPageTitle(String title) {
		try{
			TextView titleView = (TextView) findViewById(R.id.lblPageTitle);
			titleView.setText(title);
			this.pageTitle = title;
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 打开网络文件
	 */
	public final void openNetFile(FileItem fileItem) {
		VideoOpener video = new VideoOpener(getActivity());
		video.openFile(fileItem);
	}

	private void openWebView(String url){
		Intent openWeb = new Intent(getActivity(), WebViewActivity.class);
		openWeb.putExtra("url", url);
		
		// 已登录时附带用户签名参数
		String postParams = null;
		if(UserSession.isLoggedIn()){
			UserInfo nowUser = UserSession.getCurrentUser();
			long timeStamp = new java.util.Date().getTime()/1000;
			// The token input is the uid, then tm, then a fixed suffix, joined as one string; for
			// example uid 42 at tm 1000 gives "421000" followed by the suffix.
			String origin = nowUser.getUid() + timeStamp + "YOUR_TOKEN_SALT";
			FileHasher hasher = new FileHasher();
			String hashData = hasher.hash(origin);
			// um is URL-encoded so that the display name cannot break the &-separated pairs.
			postParams= "uid=" + nowUser.getUid() + "&um=" + Uri.encode(nowUser.getDisplayName())+ "&tm=" +timeStamp +"&token="+hashData;
		
		}
		
		
		
		// Logged-out users open the page without any postparams extra.
		if(postParams!=null){
			openWeb.putExtra("postparams", postParams);
		}
		
		startActivity(openWeb);
	}
	
	
	
	public void processBlockContent(PictureInfo block) {
		ContentPage content = null;
		// Only block types 9 and 11 open anything; any other type leaves the page as it is.
		switch (block.getType()) {
		case 9:
			// Blocks with code qinghua open in the separate WebViewActivity and keep this page in
			// place; every other type-9 block replaces the root page.
			if( "qinghua".equals(block.getCode()) ){
				openWebView(block.getUrl());
			}else{
				content = new WebHuodongPage().init(this, block.getUrl(), block.getTitle());
			}
			break;
		case 11:
			content = new InfoListFragment().configure(this, new SearchInfoRequest(block.getId(), true),
					block.getTitle());
			break;
		}

		if (content != null) {
			replaceRootPage(content);
		}

	}

	public void setPageConfirmButton(View.OnClickListener confirmListener) {
		View confirmButton = findViewById(R.id.btnConfirm);
		// Layouts without a confirm button ignore the call; otherwise the button is made visible
		// and given the listener.
		if (confirmButton != null) {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(confirmListener);
		}

	}

	
}
