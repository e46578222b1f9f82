/*
 * Send result callback: a null exception means the message was sent.
 */
package com.dorlevo.hshare.message;

public interface SendCallback {
	void onSent(Exception e, String content, String userId, String extra);
}
