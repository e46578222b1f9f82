/*
 * Static entry points for setting up and tearing down the SDK. init loads the stored session
 * before setting up HttpHelper with the context and server URL. clearAll saves transfer state,
 * logs out and clears the three social-binding managers. The two settings calls each send a
 * one-field JSON body and throw on failure, and createImageFile makes a timestamped picture file.
 */
package com.lanvaza.sdk;

import java.io.IOException;

import android.content.Context;
import android.os.Environment;

import com.lanvaza.sdk.api.TransferTaskManager;
import com.lanvaza.sdk.social.QqManager;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.lanvaza.sdk.social.TencentBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用类
 */
public class SdkSetup {

	public static final String TAG = SdkSetup.class.getName();

	/**
	 * 清除所有的Context信息
	 */
	public static void clearAll() {
		// Transfer state is saved before logout clears the session.
		TransferTaskManager.getInstance().saveState();
		UserSession.logout();
		SinaWeiboManager.getInstance().clear();
		TencentBinding.getInstance().clear();
		QqManager.getInstance().clear();
	}

	public static void init(Context context, String serverUrl) {
		UserSession.loadPrefs(context);
		HttpHelper.init(context, serverUrl);
	}

	/**
	 * 注册设备标识位
	 * 
	 * @param devToken
	 * @throws ApiException
	 * @throws JSONException
	 */
	public static void setDeviceToken(String devToken) throws ApiException, JSONException, IOException {
		JSONObject param = new JSONObject();
		param.accumulate("devicetoken", devToken);
		HttpHelper.requestJson("m=system&a=setdevicetoken", param.toString());
	}

	public static void setReceiveMsg(boolean receive) throws ApiException, JSONException, IOException {
		JSONObject reqP = new JSONObject();
		// 0-接收推送消息; 1-不接收
		reqP.accumulate("flag", !receive ? 1 : 0);
		HttpHelper.requestJson("m=messages&a=setreceivemsg", reqP.toString());
	}

	/**
	 * 在图片目录下创建一个按时间命名的新图片文件，直到创建成功为止
	 * 
	 * @return 新建的文件，出错时返回 null
	 */
	public static File createImageFile() {
		File imageFile;
		try {
			do {
				// Names have one-second resolution, so if image-<stamp>.jpg already exists
				// createNewFile returns false and the loop retries until the clock reaches a new
				// second.
				String timeStamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(new Date());
				String imageFileName = "image-" + timeStamp + ".jpg";
				imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						imageFileName);
				if (!imageFile.getParentFile().exists())
					imageFile.getParentFile().mkdirs();
			} while (!imageFile.createNewFile());
		} catch (Exception e) {
			// Any failure, such as being unable to create the folder, ends in null rather than an
			// exception.
			imageFile = null;
		}
		return imageFile;
	}
}
