/*
 * Handles the confirm tap on the email registration page. It reads and trims the account and
 * password fields and validates them. If they pass, it starts a RegisterTask with the account as
 * element 0 and the password as element 1, the indexes RegisterTask reads.
 */
package com.dorlevo.hshare.login;

import android.view.View;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.InputValidator;

class EmailRegConfirmListener implements View.OnClickListener {

    final RegisterEmailFragment fragment;
    EmailRegConfirmListener(RegisterEmailFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View button) {
        EditText et = (EditText) fragment.findViewById(R.id.txtAccount);
        String account = et.getText().toString().trim();
        et = (EditText) fragment.findViewById(R.id.txtPassword);
        String password = et.getText().toString().trim();
        // The three checks run in order and short-circuit, so only the first failing check runs;
        // an empty account is reported before password or email format are looked at.
        if (InputValidator.checkNotEmpty(fragment.getActivity(), account) &&
                InputValidator.checkPassword(fragment.getActivity(), password) &&
                InputValidator.checkEmail(fragment.getActivity(), account)) {
            new RegisterTask(fragment, fragment.getActivity()).execute(new String[]{account, password});
        }
    }
}
