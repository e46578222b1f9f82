/*
 * Called with the key and value after a successful submit.
 */
package com.lanvaza.sdk.ui;

public interface SubmitCallback {
	public void onSubmitted(String key,String value);
}
