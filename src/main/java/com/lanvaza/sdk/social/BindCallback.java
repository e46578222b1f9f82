package com.lanvaza.sdk.social;

/**
 * Receives the result of verifyAccount; at most one of the two methods is called for each
 * verification.
 */
public interface BindCallback {
	public void onBindSuccess();
	public void onBindFailure();
}
