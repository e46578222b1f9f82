package com.dorlevo.hshare;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dorlevo.hshare.ui.LauncherActivity;

/**
 * Receives the push service's replies: registers the channel with the server once bound, and
 * opens the private message ("pmid" of the custom content) of a tapped notification.
 */
public class BaiduPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		if (errorCode == 0) {
			new PushMessageTask(this).execute(channelId);
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		try {
			String pmid = new JSONObject(customContentString).getString("pmid");
			context.startActivity(new Intent(context, LauncherActivity.class).putExtra("pmid", pmid)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (JSONException e) {
		}
	}
}
