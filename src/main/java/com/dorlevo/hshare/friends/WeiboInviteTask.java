/*
 * Posts a text to Sina Weibo off the main thread and shows a success or failure toast.
 * doInBackground and onPostExecute only cast their values and forward them to shareToWeibo and
 * onResult.
 */
package com.dorlevo.hshare.friends;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ShareReporter;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.ui.LoadingTask;

class WeiboInviteTask extends LoadingTask{

	final WeiboInviteListener listener;
	public WeiboInviteTask(WeiboInviteListener listener) {
		super(listener.adapter.getContext());
		this.listener = listener;
	}

	
	protected Boolean shareToWeibo(String... text) {
		boolean result = SinaWeiboManager.getInstance().postText(text[0]);  
		// The share is reported only after a successful post, tagged with the invited user's uid
		// and name.
		if(result) {
			ShareReporter.report("sina", listener.item.getUid(), listener.item.getName());
		}
		return result;
	}

	protected void onResult(Boolean result){
		super.onPostExecute(result);
		if(result){
			showToast(this.getString(R.string.invite_friends) + getString(R.string.success));
		}
		else{
			showToast(this.getString(R.string.invite_friends) + getString(R.string.failure));
		}
		
	}
	@Override
	protected Object doInBackground(Object... params) {
		return shareToWeibo((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onResult((Boolean)result);
	}
}
