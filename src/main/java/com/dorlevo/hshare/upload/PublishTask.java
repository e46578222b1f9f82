/*
 * Creates a post on the server from the fragment's title, brief and uploaded file ids, then may
 * mirror it to Sina Weibo. onPreExecute cancels when there is nothing to publish. doInBackground
 * calls publish, and onPostExecute passes its Info result to onPublished. On success the fragment
 * is popped and an UploadSuccess broadcast is sent, which the receiver registered by
 * UploadActivity answers by finishing that activity.
 */
package com.dorlevo.hshare.upload;

import android.content.Intent;

import com.dorlevo.hshare.task.ProgressTask;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.disk.ExpCredit;
import com.lanvaza.sdk.disk.Info;
import com.lanvaza.sdk.social.AuthToken;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.util.StringUtils;

class PublishTask extends ProgressTask {
	final UploadConfirmFragment fragment;
	private int shareType;

	public PublishTask(UploadConfirmFragment fragment) {
		// Share type used when publishing with no uploaded files; UploadTask passes the type it
		// detected instead.
		this(fragment, 4);
	}

	public PublishTask(UploadConfirmFragment fragment, int mediaType) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.credit = new ExpCredit();
		this.shareType = mediaType;
	}

	protected Info publish(Void ... params) {
		// A missing event is sent as an empty event id. A null Info counts as failure, and sharing
		// is skipped.
		Info info =  Info.createInfoForEvent(fragment.event == null ? "" : fragment.event.getId(), fragment.title, fragment.brief,
			fragment.uploadedUrls, this.shareType, this.credit);
		if(info == null) {
			return null;
		}
		SinaWeiboManager swm = SinaWeiboManager.getInstance();
		if(fragment.shareToSina && swm.isAuthorized()) {
			// The post text falls back from brief to title, and then to the configured share text.
			String content = fragment.brief;
			if(StringUtils.isEmpty(content)) {
				content = fragment.title;
			}
			AuthToken config = SdkConfig.getSinaConfig();
			if(StringUtils.isEmpty(content)) {
				content = config.getShareText();
			}
			String share_link = config.getInfoUrl() + info.getId();
			// a weibo post is limited to 140 characters including the link
			int shareLen = 140 - share_link.length();
			// With a 40-character link, shareLen is 100, so a 130-character brief is cut to its
			// first 100 characters before the link is appended.
			if(content != null && content.length() > shareLen) {
				content = content.substring(0, shareLen);
			}
			// Posts plain text when the info has no big picture, otherwise a status carrying that
			// picture.
			if(StringUtils.isEmpty(info.getBigPicUrl())) {
				swm.postText(content + share_link);
			} else {
				swm.shareStatus(content + share_link, info.getBigPicUrl());
			}
		}
		return info;
	}

	protected void onPublished(Info result) {
		super.onPostExecute(result);
		if(result == null) {
			this.showMessage("发布失败");
		} else {
			this.showMessage("发布成功" + this.getCreditTip());
			fragment.getFragmentManager().popBackStack();
			Intent intent = new Intent("com.dorlevo.upload.UploadSuccess");
			intent.putExtra("infoid", result.getId());
			intent.putExtra("title", fragment.title);
			fragment.getActivity().sendBroadcast(intent);
		}
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return publish();
	}

	@Override
	protected void onPostExecute(Object result) {
		onPublished((Info) result);
	}

	@Override
	protected void onPreExecute() {
		// When title and brief are both empty and no file ids exist, the task is cancelled and the
		// superclass onPreExecute is skipped.
		if(StringUtils.isEmpty(fragment.title) && StringUtils.isEmpty(fragment.brief) && fragment.uploadedUrls.size() < 1) {
			this.cancel(true);
		} else {
			super.onPreExecute();
		}
	}
}
