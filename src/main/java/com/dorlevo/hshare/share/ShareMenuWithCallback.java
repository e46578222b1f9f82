/*
 * Share menu for an Info record. Links are built from each service's info-URL prefix plus the
 * record id. Sina and Tencent Weibo open edit pages. QQ shares at once with the record's large
 * picture. WeChat starts ShareImageLoadTask, which shares after downloading the small picture. SMS
 * and copy-link act directly. This menu is also the completion listener for QQ and WeChat, so both
 * report through the toast in onShareComplete.
 */
package com.dorlevo.hshare.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.social.AuthToken;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.ShareCallback;
import com.lanvaza.sdk.social.ShareCompleteListener;
import com.lanvaza.sdk.social.WeChatShare;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.util.StringUtils;

public class ShareMenuWithCallback extends ShareMenuBase implements ShareCallback, ShareCompleteListener {
	/**
	 * Package-private so ShareImageLoadTask can read the record's picture, id, title and
	 * description.
	 */
	Info shareInfo;
	
	public ShareMenuWithCallback(FragmentMessageHandler parent, Context context, Info shareInfo){
		super(parent, context);
		this.shareInfo = shareInfo;
	}

	@Override
	public void showMenu() {
		if(shareInfo != null) {
			// A null record means no menu, so every branch of onClick can dereference shareInfo.
			super.showMenu();
		}
	}

	@Override
	public void onShareFinished() {
		onShareComplete();
	}

	@Override
	public void onShareComplete() {
		HttpHelper.showToast("分享成功");
	}

	@Override
	public void onClick(View v) {
		ContentPage target = null;
		switch(v.getId()) {
		case R.id.btnSinaShare:
			AuthToken sinaToken = SdkConfig.getSinaConfig();
			String sinaContent = sinaToken.getShareText() + " ";
			sinaContent += sinaToken.getInfoUrl() + shareInfo.getId();
			target = new SinaShareFragment().setup(getHandler(), sinaContent, shareInfo.getBigPicUrl());
			break;
		case R.id.btnWeiXinShare:
		case R.id.btnWeiXinTimelineShare: 
			if(!WeChatShare.getInstance().isInstalled()) {
				break;
			}
			
			// Only the download runs in the background. The share itself happens when the task
			// completes, after this handler has returned and the dialog is gone.
			new ShareImageLoadTask(this, getContext(), v).execute(new Void[0]);
			break;
		case R.id.btnQQShare:
			AuthToken qqToken = SdkConfig.getQqConfig();
			String qqUrl = qqToken.getInfoUrl() + shareInfo.getId();
			// An empty description falls back to the QQ config's share text as the summary.
			String qqSummary = shareInfo.getDescription();
			if(StringUtils.isEmpty(qqSummary)) {
				qqSummary = qqToken.getShareText();
			}
			QqManager qqManager = QqManager.getInstance();
			// The context is cast to Activity for QqManager, the same requirement showMenu has.
			// This menu is passed as the listener.
			qqManager.shareToQq((Activity)getContext(), shareInfo.getTitle(), qqSummary, qqUrl, getContext().getString(R.string.app_name), shareInfo.getBigPicUrl(), this);
			break;
		case R.id.btnTencentWeiboShare:
			AuthToken tencentToken = SdkConfig.getTencentConfig();
			String tencentContent = tencentToken.getShareText() + " ";
			tencentContent += tencentToken.getInfoUrl() + shareInfo.getId();
			target = new TencentShareFragment().setup(getHandler(), tencentContent, shareInfo.getBigPicUrl());
			break;
		case R.id.btnShortMsgShare:
			AuthToken smsToken = SdkConfig.getSmsConfig();
			// As with the file menu, the SMS text joins the share text and the link with no space.
			String smsContent = smsToken.getShareText() + smsToken.getInfoUrl() + shareInfo.getId();
			final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", smsContent);
			getContext().startActivity(intent);
			break;
		case R.id.btnCopyLink:
			ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is built from the Tencent config's info URL prefix.
            AuthToken token = SdkConfig.getTencentConfig();
            String url = token.getInfoUrl() + shareInfo.getId();
            clipboard.setText(url);
            HttpHelper.showToast("复制成功");
			break;
		}
		// Only the Sina and Tencent branches set target here; QQ and WeChat share without opening
		// a page.
		if(target != null) {
			show(target);
		}
		super.onClick(v);
	}
}
