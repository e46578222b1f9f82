/*
 * Logs in with an account and password on a background thread through UserSession.login and
 * records any exception. Back on the main thread it either sends LOGIN_MSG through the fragment or
 * shows an error: the exception's text for an ApiException, otherwise a generic login failure
 * string.
 */
package com.dorlevo.hshare.login;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.task.ProgressTask;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.UserSession;

class LoginTask extends ProgressTask {
    final LoginFragment fragment;
    /**
     * Written by the background method and read in onLoginResult; it stays null after a successful
     * login.
     */
    private Exception error;
    public LoginTask(LoginFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    /**
     * Expects objects[0] as account and objects[1] as password; a missing value or wrong type
     * throws inside the try, which is caught and reported as failure.
     */
    protected Boolean loginInBackground(Object... objects) {
        try {
            UserSession.login((String) objects[0], (String) objects[1]);
        } catch (Exception e) {
            error = e;
            return false;
        }
        return true;
    }
    protected void onLoginResult(Boolean ok) {
        if (ok) {
            fragment.sendUiMsg(LoginActivity.LOGIN_MSG);
        } else {
            if (error instanceof ApiException) {
                showMessage(error.toString());
            } else {
                showMessage(getString(R.string.login)+getString(R.string.failure));
            }
        }
        // Unlike the mobile and third-party tasks, the base post-execute runs after the result has
        // been handled.
        super.onPostExecute(ok);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onLoginResult((Boolean) result);
    }
}
