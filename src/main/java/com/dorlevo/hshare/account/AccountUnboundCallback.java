/*
 * Told which binding was removed after an unbind succeeds.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.social.ThirdPartyBinding;

public interface AccountUnboundCallback {
	void onUnbound(ThirdPartyBinding thirdPartyBinding);
}
