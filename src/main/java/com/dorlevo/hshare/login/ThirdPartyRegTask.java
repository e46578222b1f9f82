/*
 * Registers through the social provider in the background with the password, nickname, extra text
 * and avatar captured at construction. It returns the caught exception instead of a flag, so null
 * means success and sends LOGIN_MSG. An ApiException shows its text; any other exception shows a
 * generic login failure text.
 */
package com.dorlevo.hshare.login;

import android.graphics.Bitmap;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.task.ProgressTask;
import com.lanvaza.sdk.ApiException;

class ThirdPartyRegTask extends ProgressTask {
    final ThirdPartyRegFragment fragment;
    private String password;
    private String nickname;
    private String extra;
    private Bitmap avatar;

    public ThirdPartyRegTask(ThirdPartyRegFragment fragment, String password, String nickname, String extra, Bitmap avatar) {
        super(fragment.getActivity());
        this.fragment = fragment;

        this.password = password;
        this.nickname = nickname;
        this.extra = extra;
        this.avatar = avatar;
    }

    /**
     * Returns null on success and the caught exception otherwise, in place of the error field the
     * other tasks keep.
     */
    protected Exception registerInBackground(Void... args) {
        try {
            fragment.provider.register(password, nickname, extra, avatar);
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    protected void onRegisterResult(Exception e) {
        super.onPostExecute(e);
        if (e == null) {
            fragment.sendUiMsg(LoginActivity.LOGIN_MSG);
        } else {
            if (e instanceof ApiException) {
                showMessage(e.toString());
            } else {
                showMessage(getString(R.string.login)+getString(R.string.failure));
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return registerInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Casting null succeeds, which the success path relies on.
        onRegisterResult((Exception) result);
    }
}
