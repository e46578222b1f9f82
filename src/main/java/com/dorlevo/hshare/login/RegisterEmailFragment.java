/*
 * Email registration page. It sets regType to 0 for RegisterTask and installs
 * EmailRegConfirmListener as the page confirm button. The eye button toggles password visibility,
 * and it is the only view onClick handles.
 */
package com.dorlevo.hshare.login;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlevo.hshare.R;

public class RegisterEmailFragment extends RegBaseFragment implements View.OnClickListener {

    private boolean passwordMasked = true;
    private View.OnClickListener confirmListener = new EmailRegConfirmListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set in onCreateView, which runs before onActivityCreated installs the confirm button, so
        // regType is 0 before any registration can start.
        regType = 0;
        return inflater.inflate(R.layout.hs_pg_email_reg, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setPageTitle(getString(R.string.email_reg));
        // The listener was built with this page at field initialisation and reads the account and
        // password fields only when tapped.
        this.setPageConfirmButton(confirmListener);
        this.findViewById(R.id.btnShowPwd).setOnClickListener(this);
    }

    public void onClick(View v) {
        // Both views are looked up on every click, before the id is checked.
        TextView txtPwd = (TextView) findViewById(R.id.txtPassword);
        ImageView btnShowPwd = (ImageView) findViewById(R.id.btnShowPwd);
        switch (v.getId()) {
        case R.id.btnShowPwd:
            // The field starts masked and the flag true, so the first tap applies the
            // reveal-returns transform and the unlock icon before the flag flips to false.
            if (this.passwordMasked) {
                txtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                btnShowPwd.setImageResource(R.drawable.hs_ic_unlock);
            } else {
                txtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                btnShowPwd.setImageResource(R.drawable.hs_login_ic_pwd);
            }
            this.passwordMasked = !this.passwordMasked;
            break;

        }
    }
}
