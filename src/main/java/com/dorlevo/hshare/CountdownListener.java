package com.dorlevo.hshare;

/**
 * 倒计时监听接口
 */
public interface CountdownListener {
	/**
	 * 准备激活计时
	 */
	void onCountdownStart();
	/**
	 * 计时到点
	 */
	void onCountdownEnd();
	/**
	 * 回调当前还剩计时数
	 * @param delay 剩余秒数
	 */
	boolean onTick(long delay);
}
