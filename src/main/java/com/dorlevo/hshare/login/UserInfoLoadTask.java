/*
 * Fetches the provider's profile in the background for ThirdPartyRegFragment. When fetchProfile
 * returns true it fills the page's nickname and head image; on false the page is left as it was
 * and no message is shown.
 */
package com.dorlevo.hshare.login;

import com.dorlevo.hshare.task.ProgressTask;

class UserInfoLoadTask extends ProgressTask {
    final ThirdPartyRegFragment fragment;
    public UserInfoLoadTask(ThirdPartyRegFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    protected Boolean loadUserInfoInBackground(Void... args) {
        return fragment.provider.fetchProfile();
    }

    protected void onUserInfoLoaded(Boolean result) {
        // The base post-execute runs before the views are filled.
        super.onPostExecute(result);
        if (result) {
            fragment.fillUserInfo();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadUserInfoInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUserInfoLoaded((Boolean) result);
    }

}
