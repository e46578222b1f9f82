/*
 * Starts contact matching and ends on the invite-friends page. startMatch asks for consent while
 * the inviter says the prompt is due, uploads contacts when a link update is needed, and otherwise
 * opens the page directly. Both upload paths run CallLogUploadTask, which calls openMatchPage when
 * it finishes.
 */
package com.dorlevo.hshare.friends;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.api.ContactInviter;
import com.lanvaza.sdk.ui.FragmentSwitcher;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class CallLogMatchController extends FragmentSwitcher implements DialogInterface.OnClickListener
{
	Context context;
	public CallLogMatchController(FragmentMessageHandler parent, Context context)
	{
		super(parent);
		this.context = context;
	}

	final void openMatchPage()
	{
		InviteFriendsPage matchPage = new InviteFriendsPage();
		show(matchPage.init(this.getHandler()));
	}
	
	public void startMatch()
	{
		ContactInviter ci = ContactInviter.getInstance();
		// While the prompt is due, only the dialog is shown; the upload waits for the user's
		// answer in onClick.
		if (ci.shouldShow(context)) {
			AlertDialog dlg = new AlertDialog.Builder(context).setTitle("启动通讯录匹配")
				.setMessage("此功能需要上传您的通讯录信息（不保存通讯录的任何资料，仅使用特征码作匹配识别），是否同意上传？ ")
				.setPositiveButton("同意上传", this)
				.setNegativeButton("不同意", this)
				.create();
			dlg.show();
		}
		else {
			if (SdkConfig.needsLinkUpdate()) {
				CallLogUploadTask task = new CallLogUploadTask(this);
				task.execute(new Void[0]);
			}
			else {
				openMatchPage();
			}
		}
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only the positive button saves the shown flag and uploads; the negative button does
		// nothing more, so no flag is saved and no page opens.
		if (which == AlertDialog.BUTTON_POSITIVE) {
			ContactInviter.getInstance().saveShownFlag(context, true);
			CallLogUploadTask task = new CallLogUploadTask(this);
			task.execute(new Void[0]);
		}
	}

}
