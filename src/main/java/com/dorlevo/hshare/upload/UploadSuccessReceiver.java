/*
 * Finishes the UploadActivity it was built with when the UploadSuccess broadcast arrives, closing
 * the upload flow after PublishTask succeeds. The action check ignores any other intent.
 */
package com.dorlevo.hshare.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UploadSuccessReceiver extends BroadcastReceiver {
	final UploadActivity activity;

	UploadSuccessReceiver(UploadActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if("com.dorlevo.upload.UploadSuccess".equals(intent.getAction())) {
			this.activity.finish();
		}
	}
}
