/*
 * Requests a verification code in the background. On success it stores a resend deadline of now
 * plus SdkConfig.getCaptchaFailTime() seconds, with the account and returned code, then starts the
 * owner's countdown; on failure it shows a toast with an ApiException's text or a generic failure
 * message.
 */
package com.dorlevo.hshare;

import java.util.Date;

import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.SdkConfig;
import com.lanvaza.sdk.ui.LoadingTask;

/**
 * 发送验证码异步任务
 *
 */
class SendCodeTask extends LoadingTask<Void, Void, Exception> {
	private String account, verifyCode;
	final ResendCountdown owner;

	public SendCodeTask(ResendCountdown outer, String account) {
		super(outer.context);
		owner = outer;
		this.account = account;
	}

	protected Exception requestCode(Void... params) {
		try {
			// The account decides between SMS and email; owner.captchaType goes with it as the second
			// argument.
			if (InputValidator.isPhoneNumber(account)) {
				verifyCode = UserApi.sendSmsCaptcha(account, owner.captchaType);
			} else {
				verifyCode = UserApi.sendEmailCaptcha(account, owner.captchaType);
			}
		} catch (Exception e) {
			// The error is returned, not thrown, so onPostExecute handles it on the main thread.
			return e;
		}
		return null;
	}

	protected void onRequestFinished(final Exception e) {
		super.onPostExecute(e);
		if (e == null) {
			// A fail time of 60 gives a deadline 60000 ms after now.
			long resendTime = new Date().getTime() + SdkConfig.getCaptchaFailTime() * 1000;
			owner.saveResend(resendTime, account, verifyCode);

			owner.startCountdown();
		} else if (e instanceof ApiException) {
			showToast(e.toString());
		} else {
			showToast(getString(R.string.send_verification_code) + getString(R.string.failure));
		}
	}

	@Override
	protected Exception doInBackground(Void... params) {
		return requestCode(params);
	}

	@Override
	protected void onPostExecute(Exception result) {
		onRequestFinished(result);
	}
}
