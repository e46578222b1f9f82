/*
 * Holds the content, recipient id and extra of one private message, plus the callback to notify.
 * send starts a SendTask that posts these fields in the background and hands the result to the
 * listener. The listener must be set before the task finishes, otherwise the result is dropped.
 */
package com.dorlevo.hshare.message;

import android.content.Context;

import com.lanvaza.sdk.ui.FragmentSwitcher;
import com.lanvaza.sdk.fragment.message.FragmentMessageHandler;

public class SendMessageTask extends FragmentSwitcher{
	Context context;
	String content;
	SendCallback listener;
	String userId;
	String extra;
	
	public SendMessageTask(FragmentMessageHandler activity, 
			Context context, String content, String userId, String extra) {
		super(activity);
		this.context = context;
		this.content = content;
		this.userId = userId;
		this.extra = extra;
	}
	
	public void send(){
		SendTask task = new SendTask(this);
		task.execute(new Void[0]);
	}
	
	public void setListener(SendCallback listener) {
		this.listener = listener;
	}

}
