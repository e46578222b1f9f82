/*
 * Callback QqShareListener runs when a QQ share completes.
 */
package com.lanvaza.sdk.social;

public interface ShareCompleteListener {
	public void onShareComplete();

}
