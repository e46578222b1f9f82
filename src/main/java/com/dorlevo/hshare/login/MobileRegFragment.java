/*
 * Mobile-number registration page. It shares regType and verifyCode with RegisterTask through
 * RegBaseFragment and sets regType to 1. A ResendCountdown created in onCreate sends verification
 * codes and calls back into this page: at start it disables the send button and account field,
 * each tick rewrites the button text with the seconds left, and at the end both are restored.
 * onResume restores a running countdown and its account, and the eye button toggles password
 * masking.
 */
package com.dorlevo.hshare.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.CountdownListener;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ResendCountdown;

public class MobileRegFragment extends RegBaseFragment implements View.OnClickListener, CountdownListener{
    /**
     * Given to the ResendCountdown constructor together with the activity in onCreate.
     */
    public static final String TAG = MobileRegFragment.class.getName();
    private boolean passwordMasked;
    private ResendCountdown vCodeSender;
    /**
     * Built at field initialisation with this page and installed as the page confirm button in
     * onActivityCreated.
     */
    private View.OnClickListener confirmListener = new MobileRegConfirmListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_mobile_reg, container, false);
    }

    /**
     * Returns false without touching any view when the page is not resumed, and true after
     * updating the button; with 42 seconds left the format string receives 42.
     */
    public boolean onTick(long leftSeconds) {
        if (!isResumed()) return false;
        Button btn = (Button) findViewById(R.id.btnSendVCode);
        btn.setText(String.format(getString(R.string.some_seconds_resend), leftSeconds));
        return true;
    }

    /**
     * Locks the account field as well, so the number a code was sent to cannot be edited while the
     * countdown runs.
     */
    public void onCountdownStart() {
        findViewById(R.id.btnSendVCode).setEnabled(false);
        findViewById(R.id.txtAccount).setEnabled(false);
    }

    public void onCountdownEnd() {
        Button btn = (Button) findViewById(R.id.btnSendVCode);
        btn.setText(R.string.send_verification_code);
        btn.setEnabled(true);
        findViewById(R.id.txtAccount).setEnabled(true);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setPageConfirmButton(confirmListener);

        this.setPageTitle(getString(R.string.mobile_reg));

        // Starts true, as on the email page, so the first tap shows the password.
        this.passwordMasked = true;
        this.findViewById(R.id.btnShowPwd).setOnClickListener(this);
        this.findViewById(R.id.btnSendVCode).setOnClickListener(this);
    }

    public void onClick(View button) {
        switch (button.getId()) {
        case R.id.btnShowPwd: {
            TextView txtPwd = (TextView) findViewById(R.id.txtPassword);
            ImageView btnShowPwd = (ImageView) findViewById(R.id.btnShowPwd);
            // The flag describes the state before the tap: true applies the plain-text transform
            // and unlock icon, false restores masking and the lock icon, and the flag then flips.
            if (this.passwordMasked) {
                txtPwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                btnShowPwd.setImageResource(R.drawable.hs_ic_unlock);
            } else {
                txtPwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                btnShowPwd.setImageResource(R.drawable.hs_login_ic_pwd);
            }
            this.passwordMasked = !this.passwordMasked;
        }
            break;

        case R.id.btnSendVCode: {
            EditText et = (EditText) findViewById(R.id.txtAccount);
            String account = et.getText().toString();
            // Sends the raw, untrimmed account text with no validation, unlike the confirm
            // listener, which trims and checks it.
            vCodeSender.resendCode(account);
        }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before any confirm tap can start RegisterTask, which treats 1 as
        // mobile.
        regType = 1;
        // getActivity is usable here because the fragment is already attached when onCreate runs.
        vCodeSender = new ResendCountdown(getActivity(), TAG, "");
        vCodeSender.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When restoreCountdown returns true, the account field is refilled with the account
        // stored in the countdown.
        if (vCodeSender.restoreCountdown()) {
            EditText et = (EditText) findViewById(R.id.txtAccount);
            et.setText(vCodeSender.getAccount());
        }
    }

}
