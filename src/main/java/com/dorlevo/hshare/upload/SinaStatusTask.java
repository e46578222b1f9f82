/*
 * Fetches the authorized Sina Weibo user's profile in the background. When the fetch reports
 * success, it writes the nickname into the fragment's Sina status label. UploadConfirmFragment
 * starts it when an account is authorized but no nickname is known yet.
 */
package com.dorlevo.hshare.upload;

import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.social.SinaWeiboManager;
import com.dorlevo.hshare.task.ProgressTask;

class SinaStatusTask extends ProgressTask {
	final UploadConfirmFragment fragment;

	public SinaStatusTask(UploadConfirmFragment fragment) {
		super(fragment.getActivity());
		this.fragment = fragment;
	}

	protected Boolean fetchProfileInBackground(Void ... params) {
		return SinaWeiboManager.getInstance().fetchProfile();
	}

	protected void onProfileFetched(Boolean fetched) {
		super.onPostExecute(fetched);
		if(fetched) {
			TextView label = (TextView) this.fragment.findViewById(R.id.lblSinaStatus);
			label.setText(SinaWeiboManager.getInstance().getNickname());
		}
	}

	@Override
	protected Object doInBackground(Object ... params) {
		return fetchProfileInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		onProfileFetched((Boolean) result);
	}
}
