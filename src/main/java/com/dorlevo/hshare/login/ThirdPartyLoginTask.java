/*
 * Asks the provider, on a background thread, to fetch auth info. True sends LOGIN_MSG through the
 * helper's page. False replaces the root page with a ThirdPartyRegFragment that carries the same
 * page as its handler and the same provider, so the user can register.
 */
package com.dorlevo.hshare.login;

import com.dorlevo.hshare.task.ProgressTask;

class ThirdPartyLoginTask extends ProgressTask {
    final ThirdPartyLoginHelper helper;
    public ThirdPartyLoginTask(ThirdPartyLoginHelper helper) {
        super(helper.fragment.getActivity());
        this.helper = helper;
    }

    protected Boolean fetchLoginInBackground(Void... args) {
        return helper.oauthProvider.fetchAuthInfo(true);
    }

    protected void onFetchResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            helper.fragment.sendUiMsg(LoginActivity.LOGIN_MSG);
        } else {
            // withUserInfo stores the provider that the registration page and its tasks read
            // later.
            ThirdPartyRegFragment regPage = new ThirdPartyRegFragment().withUserInfo(helper.fragment, helper.oauthProvider);
            helper.fragment.replaceRootPage(regPage);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchLoginInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFetchResult((Boolean) result);
    }
}
