/*
 * Reports the invite for the group in the background, then opens the SMS composer addressed to the
 * number text, with the configured share text as the message body. The number text may be empty or
 * hold several numbers joined by ';'.
 */
package com.dorlevo.hshare.friends;

import android.content.Intent;
import android.net.Uri;

import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.ui.LoadingTask;
import com.dorlevo.hshare.ShareReporter;

class SmsInviteTask extends LoadingTask{

	final InviteClickListener listener;
	private String number;
	
	public SmsInviteTask(InviteClickListener listener, String number) {
		super(listener.adapter.getContext());
		this.listener = listener;
		this.number = number;
	}

	protected Void sendInvite(Void... param) {
		ShareReporter.report("link", number, listener.group.getLabel());
		return null;
	}
	protected void onResult(Void result){
		super.onPostExecute(result);
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		it.putExtra("sms_body", SdkConfig.getSmsConfig().getShareText());
		getContext().startActivity(it);
	}
	@Override
	protected Object doInBackground(Object... params) {
		return sendInvite((Void[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onResult((Void)result);
	}

}
