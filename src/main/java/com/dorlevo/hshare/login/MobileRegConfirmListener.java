/*
 * Handles the confirm tap on the mobile registration page. It checks that the trimmed account is
 * non-empty and a phone number, and validates the password. It then stores the typed verification
 * code on the fragment, where RegisterTask reads it, and starts registration only if that code is
 * non-empty.
 */
package com.dorlevo.hshare.login;

import android.view.View;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.InputValidator;

class MobileRegConfirmListener implements View.OnClickListener {

    final MobileRegFragment fragment;

    MobileRegConfirmListener(MobileRegFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        EditText et = (EditText) fragment.findViewById(R.id.txtAccount);
        String account = et.getText().toString().trim();
        et = (EditText) fragment.findViewById(R.id.txtPassword);
        String password = et.getText().toString().trim();

        // Short-circuit order: emptiness, then password, then phone format; the verification code
        // is not read at all unless all three pass.
        if (InputValidator.checkNotEmpty(fragment.getActivity(), account) &&
                InputValidator.checkPassword(fragment.getActivity(), password) &&
                InputValidator.checkPhone(fragment.getActivity(), account)) {
            et = (EditText) fragment.findViewById(R.id.txtVCode);
            // The code is written to the fragment before its length is tested, so an empty entry
            // still replaces any earlier value; RegisterTask takes it from this field, not from
            // its parameters.
            fragment.verifyCode = et.getText().toString().trim();
            // Only emptiness is tested, so a one-character code goes on to registration.
            if (fragment.verifyCode.length() < 1) {
                fragment.showToast(fragment.getString(R.string.please_input_correct) + fragment.getString(R.string.verification_code));
            } else {
                new RegisterTask(fragment, fragment.getActivity()).execute(new String[]{account, password});
            }
        }
    }
}
