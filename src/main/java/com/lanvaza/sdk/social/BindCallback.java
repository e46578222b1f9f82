package com.lanvaza.sdk.social;

/**
 * Receives the result of shareStatus; at most one of the two methods is called for each
 * post.
 */
public interface BindCallback {
	public void onShareSuccess();
	public void onShareFailure();
}
