/*
 * Change-password page. It inflates the form and wires the confirm button to
 * ChangePasswordClickListener. When the session holds a first password, it prefills the
 * old-password field with it, locks that field and shows a tip that contains the password.
 */
package com.dorlevo.hshare.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlevo.hshare.R;
import com.dorlevo.hshare.page.ContentPage;
import com.lanvaza.sdk.UserSession;
import com.lanvaza.sdk.util.StringUtils;

/**
 * 修改密码。页面实现。
 */
public class ChangePasswordFragment extends ContentPage {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setPageTitle(getString(R.string.change_password));
		setPageConfirmButton(confirmClickListener);
		// A non-empty first password means an initial password is being changed. Otherwise the tip
		// label is hidden and the old password must be typed.
		String pwd = UserSession.getFirstPassword();
		if (!StringUtils.isEmpty(pwd)) {
			TextView txtPwd = (TextView) findViewById(R.id.txtPwdOld);
			txtPwd.setText(pwd);
			txtPwd.setEnabled(false);
			TextView tips = (TextView) findViewById(R.id.lblTips);
			tips.setVisibility(View.VISIBLE);
			// change_init_pwd_tips is used as a format string with the password as its single
			// argument.
			tips.setText(String.format(getString(R.string.change_init_pwd_tips), pwd));
		} else {
			findViewById(R.id.lblTips).setVisibility(View.GONE);
		}
	}

	/**
	 * Field initializers run when the fragment is constructed, so the listener already exists when
	 * onActivityCreated passes it to setPageConfirmButton.
	 */
	private OnClickListener confirmClickListener = new ChangePasswordClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hs_pg_change_password, container, false);
	}
}
