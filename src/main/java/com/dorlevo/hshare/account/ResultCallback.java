/*
 * Reports a finished request; FeedbackFragment reads null as success and an exception as failure.
 */
package com.dorlevo.hshare.account;

public interface ResultCallback {
	public void onResult(Exception error);
}
