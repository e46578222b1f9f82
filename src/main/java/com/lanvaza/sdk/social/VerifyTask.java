package com.lanvaza.sdk.social;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.LoadingTask;

import org.json.JSONObject;

/**
 * Checks an open id and token against Tencent in the background and reports to the owner's
 * BindCallback.
 */
class VerifyTask extends LoadingTask {

	final TencentBinding owner;
	
	public VerifyTask(TencentBinding owner) {
		super(HttpHelper.getContext());
		this.owner = owner;
	}
	/**
	 * head[0] is the open id and head[1] the access token; when the token is empty, the call
	 * without a token is used.
	 */
	protected Boolean verify(String... head){
		boolean bound = false;
		

		com.tencent.weibo.a.c client = new com.tencent.weibo.a.c("2.a");
		try {
			
			String nonce = StringUtils.getLocalIpAddress();
			String body;
			if(!StringUtils.isEmpty(head[1]))
				body = client.a(owner.oauth,"json",head[0],nonce,head[1]);
			else{
				body = client.a(owner.oauth,"json",head[0],nonce);
			}
			JSONObject jo = new JSONObject(body);
			// Success means errcode is 0; any exception leaves the result false.
			bound = (jo.getInt("errcode")==0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		client.a();
		return bound;
	}
	protected void notifyResult(Boolean result) {
		super.onPostExecute(result);
		if(owner.callback != null) {
			if(result) owner.callback.onBindSuccess();
			else owner.callback.onBindFailure();
			// The callback is cleared after one call so that later tasks do not repeat it.
			owner.callback = null;
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return verify((String[])params);
	}
	@Override
	protected void onPostExecute(Object result){
		notifyResult((Boolean)result);
	}
	
}
