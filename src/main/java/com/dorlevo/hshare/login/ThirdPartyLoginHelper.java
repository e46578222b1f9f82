/*
 * Starts a login through a social provider. If the provider already reports authorization it runs
 * ThirdPartyLoginTask at once; otherwise it starts binding with this helper as the listener and
 * runs the same task when the binding changes.
 */
package com.dorlevo.hshare.login;

import com.lanvaza.sdk.social.BindingListener;
import com.lanvaza.sdk.social.ThirdPartyBinding;
import com.lanvaza.sdk.ui.SdkPage;

public class ThirdPartyLoginHelper implements BindingListener {

    SdkPage fragment;
    ThirdPartyBinding oauthProvider;
    
    public ThirdPartyLoginHelper(SdkPage fragment, ThirdPartyBinding oauthProvider) {
        this.fragment = fragment;
        this.oauthProvider = oauthProvider;
    }

    public void start() {
        if (oauthProvider.isAuthorized()) {
            new ThirdPartyLoginTask(this).execute(new Void[0]);
        } else {
            oauthProvider.startBinding(fragment.getActivity(), this);
        }
    }

    /**
     * The binding argument is ignored; every callback starts a new login task for the stored
     * provider.
     */
    public void onBindingChanged(ThirdPartyBinding binding) {
        new ThirdPartyLoginTask(this).execute(new Void[0]);
    }
}
