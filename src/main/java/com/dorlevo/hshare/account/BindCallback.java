/*
 * Callback interface that receives the third-party account once binding has finished.
 */
package com.dorlevo.hshare.account;

import com.lanvaza.sdk.social.ThirdPartyBinding;

/**
 * 绑定结果回调
 */
public interface BindCallback {

	void onBound(ThirdPartyBinding account);

}
