/*
 * Base for the share-choice dialog. showMenu posts to the UI thread, where showDialog builds the
 * dialog once, wires each listed button to this listener, and reuses that dialog on later calls.
 * Subclasses override onClick to act on a choice and then call this version. This version
 * dismisses the dialog and shows a toast when a WeChat button was chosen but WeChat is not
 * installed. SHARE_RESULT_MSG is the message id that share pages send after a successful post.
 */
package com.dorlevo.hshare.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.social.WeChatShare;
import com.lanvaza.sdk.ui.DialogBuilder;
import com.lanvaza.sdk.ui.FragmentSwitcher;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;
import com.lanvaza.sdk.fragment.message.Message;

public abstract class ShareMenuBase extends FragmentSwitcher implements View.OnClickListener {
	/**
	 * Taken once when the class loads, so the id stays fixed for the life of the process.
	 */
	public static final int SHARE_RESULT_MSG = Message.nextId();

	private Context context;
	private Dialog shareDialog;

	public ShareMenuBase(FragmentMessageHandler parent, Context context) {
		super(parent);
		this.context = context;
	}

	/**
	 * Reached through ShowMenuRunnable on the UI thread. The dialog is built and its listeners
	 * wired only on the first call.
	 */
	final void showDialog() {
		if (shareDialog == null) {
			DialogBuilder builder = new DialogBuilder(context).setLayout(getLayoutId());
			int[] ids = new int[] {
					R.id.btnSinaShare,
					R.id.btnWeiXinShare,
					R.id.btnWeiXinTimelineShare,
					R.id.btnShortMsgShare,
					R.id.btnQQShare,
					R.id.btnTencentWeiboShare,
					R.id.btnCopyLink,
					R.id.btnCancel
			};
			
			for(int id: ids) {
				builder.setClickListener(id, this);
			}
			
			shareDialog = builder.build();
		}
		shareDialog.show();
	}

	public int getLayoutId() {
		return R.layout.hs_wgt_share_choice;
	}

	public void showMenu() {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity activity = (Activity) context;
		activity.runOnUiThread(new ShowMenuRunnable(this));
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onClick(View v) {
		// The dialog was built before any of its buttons could be clicked, so it is set when this
		// runs.
		shareDialog.dismiss();
		switch(v.getId()) {
		case R.id.btnWeiXinShare:
		case R.id.btnWeiXinTimelineShare:
			if(!WeChatShare.getInstance().isInstalled()) {
				HttpHelper.showToast("尚未安装微信，请安装后重试");
				break;
			}
			break;
		}
	}
}
