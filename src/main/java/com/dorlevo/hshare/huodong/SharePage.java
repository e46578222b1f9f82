/*
 * Share menu for web event pages that holds a text and a link given by the caller. QQ and WeChat
 * share directly. Sina and Tencent Weibo first start an account binding, and onBindingChanged then
 * opens the matching mention page, prefilled with the text plus the link. Both completion
 * callbacks show a toast and post SHARE_RESULT_MSG to the handler, so the owning page learns the
 * share finished.
 */
package com.dorlevo.hshare.huodong;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.dorlevo.hshare.share.ShareMenuBase;
import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.ShareCallback;
import com.lanvaza.sdk.social.ShareCompleteListener;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.social.TencentBinding;
import com.lanvaza.sdk.social.WeChatShare;
import com.lanvaza.sdk.fragment.message.FragmentCallback;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;

public  class SharePage extends ShareMenuBase implements ShareCallback, ShareCompleteListener,BindingListener {
	
	private String shareText;
	private String shareUrl;
	
	
	/**
	 * The title becomes the share text and content is stored as shareUrl. The two are concatenated
	 * wherever a single message is needed.
	 */
	public SharePage(FragmentMessageHandler handler, Context context,String title,String content) {
		super(handler, context);
		shareText=title;
		shareUrl=content;
	}
	@Override
	public int getLayoutId() {
		return R.layout.hs_wgt_share_choice2;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		
		case R.id.btnQQShare:
			QqManager.getInstance().shareToQq((Activity) getContext(), null, shareText, shareUrl , getContext().getString(R.string.app_name), null,SharePage.this);
			break;
		case R.id.btnSinaShare:
			SinaWeiboManager.getInstance().startBinding((Activity) getContext(),SharePage.this);
			break;
		case R.id.btnTencentWeiboShare:
			TencentBinding.getInstance().startBinding((Activity) getContext(),SharePage.this);
			break;
			
		
		
		case R.id.btnWeiXinShare:
		case R.id.btnWeiXinTimelineShare:
			// WeChat is skipped silently when it is not installed. Otherwise this menu registers
			// as the listener before sharing, and the second argument is true only for the
			// timeline button.
			if (WeChatShare.getInstance().isInstalled()){
				WeChatShare.getInstance().setListener(this);
				WeChatShare.getInstance().shareText(shareText+shareUrl,v.getId()==R.id.btnWeiXinTimelineShare);
			}
			break;
		}
		// The base class still receives every click, including those handled above.
		super.onClick(v);
	}

	@Override
	public void onBindingChanged(ThirdPartyBinding service) {
		ContentPage contentPage = null;
		// A Sina binding gets the mention page that checks authorization itself; a Tencent binding
		// gets the simpler one.
		if (service instanceof SinaWeiboManager){
			contentPage = new AtFriendsPage().setup(getHandler(),shareText+shareUrl, null);
		}else if (service instanceof TencentBinding){
			contentPage = new AtFriendsSimplePage().setup(getHandler(), shareText+shareUrl, null);
		}
		show(contentPage, FragmentCallback.FROM_RIGHT);

	}
	@Override
	public void onShareComplete() {
		Toast.makeText(getContext(), "QQ分享成功", Toast.LENGTH_SHORT).show();
		getHandler().handleMsg(new Message(SHARE_RESULT_MSG));
		
	}
	@Override
	public void onShareFinished() {
		Toast.makeText(getContext(), "微信分享成功", Toast.LENGTH_SHORT).show();
		getHandler().handleMsg(new Message(SHARE_RESULT_MSG));
	}

}
