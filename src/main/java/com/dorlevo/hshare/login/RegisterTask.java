/*
 * Registers a new account in the background for either registration page. The account is passed as
 * both the first and second argument of UserSession.register and the password third, followed by
 * the page's regType, a mobile flag and its verification code. Success sends LOGIN_MSG and shows a
 * message asking the user to change the nickname. Failure shows the ApiException text or a generic
 * register failure string.
 */
package com.dorlevo.hshare.login;

import android.content.Context;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.task.ProgressTask;
import com.lanvaza.sdk.ApiException;
import com.lanvaza.sdk.UserSession;

public class RegisterTask extends ProgressTask {
    final RegBaseFragment fragment;
    Exception error;

    public RegisterTask(RegBaseFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    protected Boolean registerInBackground(String... data) {
        try {
            // Only regType 1 counts as mobile; the email page's 0 gives false.
            boolean isMobile = (fragment.regType == 1)? true : false;
            UserSession.register(data[0], data[0], data[1],
                    fragment.regType, isMobile, fragment.verifyCode);
        } catch (Exception e) {
            error = e;
            return false;
        }
        return true;
    }

    protected void onRegisterResult(Boolean ok) {
        if (ok) {
            fragment.sendUiMsg(LoginActivity.LOGIN_MSG);
            showMessageRes(R.string.register_success_please_modify_nickname);
        } else {
            if (error instanceof ApiException) {
                showMessage(error.toString());
            } else {
                showMessage(getString(R.string.register)+getString(R.string.failure));
            }
        }
        super.onPostExecute(ok);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs the array given to execute to be a String[], as both confirm listeners
        // pass.
        return registerInBackground((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onRegisterResult((Boolean) result);
    }
}
