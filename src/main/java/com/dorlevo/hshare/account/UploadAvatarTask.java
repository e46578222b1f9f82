/*
 * Uploads a picked bitmap as the user's avatar in the background. On success it sends
 * UI_REFRESH_MSG, shows a toast and redraws the avatar. Otherwise it shows a failure toast.
 */
package com.dorlevo.hshare.account;

import android.graphics.Bitmap;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.ui.LoadingTask;

class UploadAvatarTask extends LoadingTask<Void, Void, Boolean> {
	final EditUserInfoFragment ui;

	Bitmap avatar;

	public UploadAvatarTask(EditUserInfoFragment host, Bitmap image) {
		super(host.getActivity());
		ui = host;
		avatar = image;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// The boolean from uploadAvatar is returned unchanged and decides the branch taken in
		// onPostExecute.
		return UserSession.uploadAvatar(avatar);
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		super.onPostExecute(ok);
		if (ok.booleanValue()) {
			ui.sendUiMsg(EditUserInfoFragment.UI_REFRESH_MSG);
			showToast(getString(R.string.change_avatar) + getString(R.string.success));
			ui.refreshAvatar();
		} else {
			showToast(getString(R.string.change_avatar) + getString(R.string.failure));
		}
	}

}
