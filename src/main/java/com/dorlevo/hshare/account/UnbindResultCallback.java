/*
 * Receives the result of a mobile unbind: null on success, otherwise the exception.
 */
package com.dorlevo.hshare.account;

public interface UnbindResultCallback {
	void onResult(Exception exception);
}
