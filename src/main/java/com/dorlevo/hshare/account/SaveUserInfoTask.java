/*
 * Saves the nickname, brief, interest ids and the page's female flag through
 * UserSession.modifyProfile. On success it sends UI_REFRESH_MSG, pops the editor and shows a
 * toast. Otherwise it shows the API error text or a generic failure message.
 */
package com.dorlevo.hshare.account;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 保存个人资料
 */
class SaveUserInfoTask extends LoadingTask<String, Void, Exception> {
	final EditUserInfoFragment ui;

	public SaveUserInfoTask(EditUserInfoFragment host) {
		super(host.getActivity());
		ui = host;
	}

	@Override
	protected Exception doInBackground(String... params) {
		try {
			// Gender is read from ui.female when the task runs. params[2] may be null when the
			// interest list was empty.
			UserSession.modifyProfile(params[0], params[1], params[2], ui.female);
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception error) {
		super.onPostExecute(error);
		if (error == null) {
			ui.sendUiMsg(EditUserInfoFragment.UI_REFRESH_MSG);
			ui.getFragmentManager().popBackStack();
			showToast(getString(R.string.edit_user_info_title) + getString(R.string.success));
		} else {
			// ApiException text is shown unchanged, and the page stays open so the user can retry.
			if (error instanceof ApiException) {
				showToast(error.toString());
			} else {
				showToast(getString(R.string.edit_user_info_title) + getString(R.string.failure));
			}
		}
	}
}
