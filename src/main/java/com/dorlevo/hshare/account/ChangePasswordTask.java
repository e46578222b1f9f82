/*
 * Calls UserSession.changePassword in the background. On success it shows a toast, pops the page
 * and sends LOGIN_MSG when hosted by LoginActivity. On failure it shows the API error text or a
 * generic message.
 */
package com.dorlevo.hshare.account;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.login.LoginActivity;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 修改密码。业务逻辑实现。仅执行修改操作。
 */
class ChangePasswordTask extends LoadingTask<String, Void, Exception> {
	final ChangePasswordFragment ui;

	public ChangePasswordTask(ChangePasswordFragment ui, Context context) {
		super(context);
		this.ui = ui;
	}

	@Override
	protected Exception doInBackground(String... params) {
		try {
			// params[0] is the old password and params[1] is the new one, in the order
			// ChangePasswordClickListener passes them.
			UserSession.changePassword(params[0], params[1]);
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception error) {
		super.onPostExecute(error);
		if (error == null) {
			showToast(getString(R.string.change_password) + getString(R.string.success));
			ui.getFragmentManager().popBackStack();
			// 登录后强制修改初始密码时，修改完成即完成登录
			if (ui.getActivity() instanceof LoginActivity)
				ui.sendUiMsg(LoginActivity.LOGIN_MSG);
		} else {
			// ApiException text is shown unchanged. Any other exception gets the generic failure
			// message.
			if (error instanceof ApiException) {
				showToast(error.toString());
			} else {
				showToast(getString(R.string.change_password) + getString(R.string.failure));
			}
		}
	}
}
