/*
 * Password-reset page. The user enters a phone number or email, requests a verification code
 * through ResendCountdown, and submits the code with the new password typed twice to start
 * ResetPasswordTask. The countdown reports back through CountdownListener. While it runs, the send
 * button and account field are disabled and the button shows the remaining seconds on each tick.
 * Both are enabled again when it ends. verifyCodeManager is created in onCreate, and onResume
 * restores a running countdown together with its account.
 */
package com.dorlevo.hshare.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dorlevo.hshare.CountdownListener;
import com.dorlevo.hshare.R;
import com.dorlevo.hshare.ResendCountdown;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.InputValidator;

/**
 * 找回密码。用户通过邮箱或手机重置密码的页面。
 */
public class ForgetPasswordFragment extends ContentPage implements OnClickListener, CountdownListener {
    /**
     * TAG is handed to ResendCountdown together with "pwd" when the countdown manager is created.
     */
    public static final String TAG = ForgetPasswordFragment.class.getName();
    ResendCountdown verifyCodeManager;

    @Override
    public boolean onTick(long seconds) {
        // When the page is not resumed, this returns false without touching any views. It returns
        // true after updating the label.
        if (!isResumed()) {
            return false;
        }
        Button btn = (Button) findViewById(R.id.btnSendVCode);
        btn.setText(String.format(getString(R.string.some_seconds_resend), seconds));
        return true;
    }

    @Override
    public void onCountdownStart() {
        // 倒计时开始，不能再修改账号
        findViewById(R.id.btnSendVCode).setEnabled(false);
        findViewById(R.id.txtAccount).setEnabled(false);
    }

    @Override
    public void onCountdownEnd() {
        // 倒计时结束后，才可修改账号
        Button btn = (Button) findViewById(R.id.btnSendVCode);
        btn.setText(R.string.send_verification_code);
        btn.setEnabled(true);
        findViewById(R.id.txtAccount).setEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPageTitle(getString(R.string.forget_password));
        findViewById(R.id.btnSendVCode).setOnClickListener(this);
        setPageConfirmButton(this);
    }

    @Override
    public void onClick(View v) {
        EditText txtAccount = (EditText) findViewById(R.id.txtAccount);
        String account = txtAccount.getText().toString();
        // The send button and the confirm button share this handler, and any view id other than
        // btnSendVCode is treated as confirm.
        if (v.getId() == R.id.btnSendVCode) {// 发送验证码
            // The account text is passed to sendCode without the phone-or-email check used on
            // submit.
            verifyCodeManager.sendCode(account);
        } else {// 重置密码
            EditText txtPwdNew = (EditText) findViewById(R.id.txtPwdNew);
            EditText txtPwdAgain = (EditText) findViewById(R.id.txtPwdConfirm);
            EditText txtVCode = (EditText) findViewById(R.id.txtVCode);
            String newPwd = txtPwdNew.getText().toString();
            String pwdAgain = txtPwdAgain.getText().toString();
            String vcode = txtVCode.getText().toString();
            // Checks run in the order account, code, password, confirmation, and the first failure
            // stops the submit.
            if (!InputValidator.checkPhoneOrEmail(getActivity(), account)) {// 邮箱/手机
                return;
            }

            // Any non-empty code passes this check.
            if (vcode.length() < 1) {
                showToast(getString(R.string.please_input_correct) + getString(R.string.verification_code));
                return;
            }

            if (!InputValidator.checkPassword(getActivity(), newPwd)) {// 新密码
                return;
            }

            if (!pwdAgain.equals(newPwd)) {// 再次输入
                showToast(R.string.two_passwords_are_inconsistent);
                return;
            }

            // The order account, new password, code matches the params order that
            // ResetPasswordTask reads.
            new ResetPasswordTask(this, getActivity()).execute(account, newPwd, vcode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is created here so it exists before onResume and the click handlers use it.
        verifyCodeManager = new ResendCountdown(getActivity(), TAG, "pwd");
        verifyCodeManager.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs_pg_forget_password, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a countdown is restored, the account field is refilled with the account the
        // countdown was started for.
        if (verifyCodeManager.restoreCountdown()) {
            ((EditText) findViewById(R.id.txtAccount)).setText(verifyCodeManager.getAccount());
        }
    }

}
