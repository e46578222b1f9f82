/*
 * Holds the message, target user id, remark and callback for one private letter. send() starts a
 * RequestTask built with this object. The fields are package-private, so classes in this package
 * such as RequestTask can read them.
 */
package com.dorlevo.hshare.account;

import android.content.Context;

import com.lanvaza.sdk.ui.FragmentSwitcher;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class SendLetterTask extends FragmentSwitcher {

	Context context;
	String message;
	String userId;
	String remark;
	ResultCallback callback;

	public SendLetterTask(FragmentMessageHandler handler, Context context,
			String message, String userId, String remark) {
		super(handler);
		this.context = context;
		this.message = message;
		this.userId = userId;
		this.remark = remark;
	}

	public void send() {
		RequestTask task = new RequestTask(this);
		task.execute(new Void[0]);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

}
