/*
 * Compares the version published in SdkConfig with the app's version code and, on the UI thread,
 * shows either a short toast or a non-cancelable upgrade dialog. check records whether toasts are
 * wanted and posts run to the activity. The dialog's buttons call back into onClick, which opens
 * the download URL or, when the app is below the minimum version, closes the activity.
 */
package com.lanvaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class UpdateChecker implements DialogInterface.OnClickListener, Runnable {

	public static final String TAG = UpdateChecker.class.getName();

	private Activity activity;

	private boolean showResultToast = false;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public void postToUiThread() {
		activity.runOnUiThread(this);
	}

	public void check(boolean showResultToast) {
		this.showResultToast = showResultToast;
		postToUiThread();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(SdkConfig.getDownloadUrl()));
			activity.startActivity(intent);
			activity.finish();
		} else {
			// The later button leaves the activity open; below the minimum version the same button
			// exits.
			if (HttpHelper.getAppVersionCode() < SdkConfig.getMinVersion())
				activity.finish();
		}
	}

	@Override
	public void run() {
		if (!SdkConfig.isLoaded()) {
			if (showResultToast)
				Toast.makeText(activity, "未发现新版本！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (SdkConfig.getVersion() <= HttpHelper.getAppVersionCode()) {
			if (showResultToast)
				Toast.makeText(activity, "当前版本已经是最新版本！", Toast.LENGTH_SHORT).show();
			return;
		}
		// setCancelable(false) keeps the back key from dismissing the dialog, so one of the two
		// buttons must be chosen.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity).setTitle("软件升级")
				.setPositiveButton("立即升级", this).setCancelable(false);
		// Example: with minimum 10, app 9 gets the exit button and the fixed warning, while app 10
		// or above gets the later button and the release description.
		if (HttpHelper.getAppVersionCode() >= SdkConfig.getMinVersion()) {
			dialog.setNegativeButton("稍后升级", this);
			dialog.setMessage(SdkConfig.getDescription());
		} else {
			dialog.setNegativeButton("退出软件", this);
			dialog.setMessage("当前软件版本太低，需升级后才能继续使用！");
		}
		dialog.create().show();
	}

}
