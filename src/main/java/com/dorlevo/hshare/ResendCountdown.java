/*
 * Counts down the wait before a verification code may be resent. SendCodeTask stores the deadline,
 * account and code in the SharedPreferences named by prefsName, then startCountdown ticks once a
 * second on the Handler; run reports whole seconds left until the deadline passes, when
 * cancelCountdown zeroes it and signals the end. Since the state lives in preferences,
 * restoreCountdown can resume after this object is recreated.
 */
package com.dorlevo.hshare;

import android.content.Context;
import android.os.Handler;

import java.util.Date;

import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.util.StringUtils;

/**
 * 验证码重发等待时间的倒计时
 */
public class ResendCountdown implements Runnable {
	/**
	 * new Handler() uses the constructing thread's Looper, so build this object on a thread that
	 * has one.
	 */
	private Handler handler = new Handler();
	Context context;
	private CountdownListener listener;
	private String prefsName;
	String captchaType;

	public ResendCountdown(Context context, String prefsName, String captchaType) {
		this.context = context;
		this.prefsName = prefsName;
		this.captchaType = captchaType;
	}

	final void saveResend(long time, String account, String vcode) {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong("kResendTime", time)
				.putString("kAccount", account).putString("kVCode", vcode).commit();
	}

	final boolean startCountdown() {
		// A zeroed or past deadline, or no stored account, starts nothing and returns false.
		if (new Date().getTime() > getResendTime() || StringUtils.isEmpty(getAccount()))
			return false;
		if (listener != null) {
			listener.onCountdownStart();
			// Integer division drops the remainder: 45500 ms left gives a first tick of 45.
			long delay = (getResendTime() - new Date().getTime()) / 1000;
			listener.onTick(delay);
		}
		handler.postDelayed(this, 1000);
		return true;
	}

	private long getResendTime() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong("kResendTime", 0);
	}

	public void cancelCountdown() {
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong("kResendTime", 0).commit();
		handler.removeCallbacks(this);

		if (listener != null)
			listener.onCountdownEnd();
	}

	/**
	 * 设置监听器，以便接收倒计时回调
	 * 
	 * @param listener
	 */
	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}

	public void sendCode(String account) {
		if (InputValidator.checkPhoneOrEmail(context, account)) {
			SendCodeTask task = new SendCodeTask(this, account);
			task.execute();
		}
	}

	public void resendCode(String account) {
		if (InputValidator.checkPhone(context, account)) {
			SendCodeTask task = new SendCodeTask(this, account);
			task.execute();
		}
	}

	public boolean restoreCountdown() {
		return startCountdown();
	}

	public String getAccount() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("kAccount", "");
	}

	@Override
	public void run() {
		if (new Date().getTime() < getResendTime()) {
			long delay = (getResendTime() - new Date().getTime()) / 1000;
			// If onTick returns false, ticking stops but the deadline stays stored, so
			// restoreCountdown can pick it up again.
			if (listener == null || listener.onTick(delay)) {
				handler.postDelayed(this, 1000);
			} else {
				handler.removeCallbacks(this);
			}
		} else {
			// cancelCountdown tells the listener that the countdown ended.
			cancelCountdown();
		}
	}
}
