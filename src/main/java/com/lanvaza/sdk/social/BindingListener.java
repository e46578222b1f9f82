/*
 * Callback told when a third-party binding's authorization state changes.
 */
package com.lanvaza.sdk.social;

public interface BindingListener {
	public void onBindingChanged(ThirdPartyBinding binding);
}
