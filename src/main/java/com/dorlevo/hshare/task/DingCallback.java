package com.dorlevo.hshare.task;

import com.lanvaza.sdk.disk.Info;

public interface DingCallback {
	/**
	 * Called only after a successful like, with the liked info.
	 */
	void onDingResult(Info info);
}
