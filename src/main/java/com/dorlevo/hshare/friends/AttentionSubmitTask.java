/*
 * Sends the recommend page's selected users to the server as one follow request on a background
 * thread, then shows the outcome. doInBackground and onPostExecute only cast and forward to
 * submitAttention and handleResult.
 */
package com.dorlevo.hshare.friends;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.disk.UserInfo;
import com.lanvaza.sdk.ui.LoadingTask;
import com.lanvaza.sdk.UserSession;

class AttentionSubmitTask extends LoadingTask
{
	final FriendRecommendPage page;
	public AttentionSubmitTask(FriendRecommendPage page)
	{
		super(page.getActivity());
		this.page = page;
	}
	
	protected Boolean submitAttention(Void... params) { 
		// 将选中的用户投递至服务器，进行服务
		String sAllUid = ((UserInfo) page.adapter.getSelectedList().get(0)).getUid();
		for (int i = 1 ; i < page.adapter.getSelectedList().size() ; i++) {
			UserInfo user = (UserInfo) page.adapter.getSelectedList().get(i);
			sAllUid = sAllUid + "," + user.getUid();
		}
		return UserSession.noteUser(sAllUid);
	}
	
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		if (!result) {
			// 数据提交失败
			showToast(getString(R.string.submit_data)+getString(R.string.failure)+"!");
		}
		else {
			// 关注成功
			showToast(getString(R.string.pay_attention)+getString(R.string.success));
			page.closePage();
		}
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		return submitAttention((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		handleResult((Boolean) result);
	}

}
