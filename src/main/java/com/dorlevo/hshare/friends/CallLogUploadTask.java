/*
 * Uploads the device contacts on a background thread for CallLogMatchController, then opens its
 * match page. The boolean result is passed along but not checked, so the page opens after a failed
 * upload as well.
 */
package com.dorlevo.hshare.friends;

import com.lanvaza.sdk.api.ContactInviter;
import com.lanvaza.sdk.ui.LoadingTask;

class CallLogUploadTask extends LoadingTask
{
	final CallLogMatchController owner;
	public CallLogUploadTask(CallLogMatchController owner)
	{
		super(owner.context);
		this.owner = owner;
	}
	
	protected Boolean uploadContacts(Void... params) { 
		return ContactInviter.getInstance().uploadContacts(owner.context);
	}
	
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		owner.openMatchPage();
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		return uploadContacts((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((Boolean) result);
	}

}
