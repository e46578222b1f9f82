package com.dorlevo.hshare.upload;

import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.dorlevo.hshare.task.ProgressTask;

/**
 * Fetches the Weibo user info in the background and shows the screen name once known.
 */
class SinaStatusTask extends ProgressTask {
	final UploadConfirmFragment fragment;

	public SinaStatusTask(UploadConfirmFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	protected Boolean doCheckLogin(Void ... params) {
		return SinaWeiboManager.getInstance().fetchProfile();
	}

	protected void onLoginChecked(Boolean loggedIn) {
		super.onPostExecute(loggedIn);
		// On failure the label keeps its "logged in" text.
		if(loggedIn) {
			TextView label = (TextView) this.fragment.findViewById(R.id.lblSinaStatus);
			label.setText(SinaWeiboManager.getInstance().getNickname());
		}
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return doCheckLogin();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginChecked((Boolean) result);
	}
}
