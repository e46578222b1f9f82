/*
 * Handles the registration choice dialog. The mobile button opens MobileRegFragment and the email
 * button opens RegisterEmailFragment, each replacing the login page's root page. Any other button,
 * such as Cancel, leaves page null and opens nothing.
 */
package com.dorlevo.hshare.login;

import android.view.View;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.ui.SdkPage;

class RegisterChoiceListener implements View.OnClickListener {

    final LoginFragment fragment;

    RegisterChoiceListener(LoginFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        SdkPage page = null;
        if (v.getId() == R.id.btnMobile) {
            page = new MobileRegFragment().init(fragment);
        } else if (v.getId() == R.id.btnEmail) {
            page = new RegisterEmailFragment().init(fragment);
        }
        if (page != null) {
            fragment.replaceRootPage(page);
        }
    }
}
