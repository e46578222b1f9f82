/*
 * Share menu for a stored file. Each button builds a link from a service's file-URL prefix plus
 * the file's nsid, then either opens an edit page for that service or acts right away. Sina,
 * Tencent Weibo, WeChat and QQ get a ContentPage shown through the switcher. SMS opens the
 * messaging app with the text filled in, and copy-link puts the link on the clipboard.
 * super.onClick runs after every choice to dismiss the dialog.
 */
package com.dorlevo.hshare.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.FileItem;
import com.lanvaza.sdk.social.AuthToken;
import com.lanvaza.sdk.social.WeChatShare;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.util.StringUtils;

public class ShareMenuClickHandler extends ShareMenuBase {
	private FileItem shareInfo;
	
	public ShareMenuClickHandler(FragmentMessageHandler parent, Context context, FileItem shareInfo){
		super(parent, context);
		this.shareInfo = shareInfo;
	}

	@Override
	public void showMenu() {
		// With a null file the menu never appears, so onClick can rely on shareInfo being set.
		if(shareInfo != null) {
			super.showMenu();
		}
	}

	@Override
	public void onClick(View v) {
		ContentPage target = null;
		switch(v.getId()) {
		case R.id.btnSinaShare:
			AuthToken sinaToken = SdkConfig.getSinaConfig();
			// Sina text is the share text, a space, then the link: share text T, prefix P and nsid
			// N give "T PN".
			String sinaContent = sinaToken.getShareText() + " ";
			sinaContent += sinaToken.getFileUrl() + shareInfo.getNsid();
			target = new SinaShareFragment().setup(getHandler(), sinaContent, shareInfo.getMiddlePath());
			break;
		case R.id.btnWeiXinShare:
		case R.id.btnWeiXinTimelineShare:
			// With WeChat missing no page opens here; super.onClick then shows the not-installed
			// toast.
			if(!WeChatShare.getInstance().isInstalled()) {
				break;
			}
			AuthToken weixinToken = SdkConfig.getWeixinConfig();
			String url = weixinToken.getFileUrl() + shareInfo.getNsid();
			String title = shareInfo.getTitle();
			String description = shareInfo.getBrief();
			String imageUrl = shareInfo.getThumbPath();
			// Both WeChat buttons share this branch, and only the timeline button sets the flag to
			// true.
			boolean timeline = v.getId() == R.id.btnWeiXinTimelineShare;
			target = new WeixinShareFragment().setup(getHandler(), title, description, imageUrl, url, timeline);
			break;
		case R.id.btnQQShare:
			AuthToken qqToken = SdkConfig.getQqConfig();
			String qqUrl = qqToken.getFileUrl() + shareInfo.getNsid();
			String qqSummary = shareInfo.getBrief();
			// An empty brief falls back to the QQ config's share text as the summary.
			if(StringUtils.isEmpty(qqSummary)) {
				qqSummary = qqToken.getShareText();
			}
			target = new QqShareFragment().setup(getHandler(), shareInfo.getTitle(), qqSummary, qqUrl, shareInfo.getMiddlePath());
			break;
		case R.id.btnTencentWeiboShare:
			AuthToken tencentToken = SdkConfig.getTencentConfig();
			String tencentContent = tencentToken.getShareText() + " ";
			tencentContent += tencentToken.getFileUrl() + shareInfo.getNsid();
			target = new TencentShareFragment().setup(getHandler(), tencentContent, shareInfo.getMiddlePath());
			break;
		case R.id.btnShortMsgShare:
			AuthToken smsToken = SdkConfig.getSmsConfig();
			// SMS text has no space between the share text and the link, unlike the Sina and
			// Tencent text.
			String smsContent = smsToken.getShareText() + smsToken.getFileUrl() + shareInfo.getNsid();
			// ACTION_SENDTO with a bare smsto: URI opens the messaging app with no recipient
			// filled in.
			final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", smsContent);
			getContext().startActivity(intent);
			break;
		case R.id.btnCopyLink:
			ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link is built from the Tencent config's file-URL prefix.
            AuthToken token = SdkConfig.getTencentConfig();
            String link = token.getFileUrl() + shareInfo.getNsid();
            clipboard.setText(link);
            HttpHelper.showToast("复制成功");
			break;
		}
		// Only the Sina, Tencent, QQ and installed-WeChat branches set target; SMS, copy-link and
		// missing WeChat leave it null.
		if(target != null) {
			show(target);
		}
		super.onClick(v);
	}
}
