/*
 * Resets the password with the account, new password and verification code, then tries to log in
 * with the new password. On success it pops the page, cancels the verification countdown and sends
 * LOGIN_MSG when the session is logged in.
 */
package com.dorlevo.hshare.account;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.login.LoginActivity;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 重置密码任务。
 */
class ResetPasswordTask extends LoadingTask<String, Void, Exception> {
	final ForgetPasswordFragment ui;

	public ResetPasswordTask(ForgetPasswordFragment host, Context context) {
		super(context);
		ui = host;
	}

	@Override
	protected Exception doInBackground(String... params) {
		try {
			// The params are account, new password and verification code, in the order
			// ForgetPasswordFragment passes them.
			UserSession.resetPassword(params[0], params[1], params[2]);
		} catch (Exception e) {
			// A failed reset returns before any login is tried.
			return e;
		}

		// 登录失败也不影响主流程。
		try {
			UserSession.login(params[0], params[1]);
		} catch (Exception e) {
			// 忽略登录失败
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception error) {
		super.onPostExecute(error);
		if (error == null) {
			showToast(getString(R.string.change_password) + getString(R.string.success));
			ui.getFragmentManager().popBackStack();
			ui.verifyCodeManager.cancelCountdown();
			// 重置后已自动登录，通知登录完成
			if (UserSession.isLoggedIn())
				ui.sendUiMsg(LoginActivity.LOGIN_MSG);
		} else {
			if (error instanceof ApiException) {
				showToast(error.toString());
			} else {
				// Non-API errors get a message built from the change_password and failure strings.
				showToast(getString(R.string.change_password) + getString(R.string.failure));
			}
		}
	}
}
