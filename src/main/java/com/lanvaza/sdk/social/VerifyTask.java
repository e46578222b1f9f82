package com.lanvaza.sdk.social;

import com.lanvaza.sdk.HttpHelper;
import com.lanvaza.sdk.util.StringUtils;
import com.lanvaza.sdk.ui.LoadingTask;

import org.json.JSONObject;

/**
 * Posts a text, with a picture when one is given, to Tencent Weibo in the background and reports
 * to the owner's BindCallback.
 */
class VerifyTask extends LoadingTask {

	final TencentBinding owner;
	
	public VerifyTask(TencentBinding owner) {
		super(HttpHelper.getContext());
		this.owner = owner;
	}
	/**
	 * contentAndImage[0] is the text and contentAndImage[1] the picture; when the picture is empty,
	 * the call without a picture is used.
	 */
	protected Boolean post(String... contentAndImage){
		boolean posted = false;
		

		com.tencent.weibo.a.c client = new com.tencent.weibo.a.c("2.a");
		try {
			
			String clientIp = StringUtils.getLocalIpAddress();
			String body;
			if(!StringUtils.isEmpty(contentAndImage[1]))
				body = client.a(owner.oauth,"json",contentAndImage[0],clientIp,contentAndImage[1]);
			else{
				body = client.a(owner.oauth,"json",contentAndImage[0],clientIp);
			}
			JSONObject reply = new JSONObject(body);
			// Success means errcode is 0; any exception leaves the result false.
			posted = (reply.getInt("errcode")==0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		client.a();
		return posted;
	}
	protected void notifyResult(Boolean result) {
		super.onPostExecute(result);
		if(owner.callback != null) {
			if(result) owner.callback.onShareSuccess();
			else owner.callback.onShareFailure();
			// The callback is cleared after one call so that later tasks do not repeat it.
			owner.callback = null;
		}
	}
	@Override
	protected Object doInBackground(Object... params) {
		return post((String[])params);
	}
	@Override
	protected void onPostExecute(Object result){
		notifyResult((Boolean)result);
	}
	
}
