/*
 * Runs the mobile-number login on a background thread and reports the outcome to the login page. A
 * true result from AccountApi.loginByMobile sends LOGIN_MSG through the fragment. False shows a
 * failure text made by joining two string resources.
 */
package com.dorlevo.hshare.login;

import com.dorlevo.hshare.AccountApi;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.task.ProgressTask;

class CheckMobileLoginTask extends ProgressTask {
    /**
     * The page that started the task; its activity is also the context given to the base task.
     */
    final LoginFragment fragment;
    public CheckMobileLoginTask(LoginFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    protected Boolean checkInBackground(Void... args) {
        return AccountApi.loginByMobile();
    }

    protected void onCheckResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            fragment.sendUiMsg(LoginActivity.LOGIN_MSG);
        } else {
            showMessage( getString(R.string.login_by_mobile)+getString(R.string.failure));
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast succeeds only when the array handed to execute is itself a Void[], as the new
        // Void[0] passed by LoginFragment is.
        return checkInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onCheckResult((Boolean) result);
    }
}
