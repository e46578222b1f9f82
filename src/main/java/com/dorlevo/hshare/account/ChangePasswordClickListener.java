/*
 * Checks the three password fields of the change-password page. When they pass, it starts
 * ChangePasswordTask with the old and new passwords.
 */
package com.dorlevo.hshare.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dorlevo.hshare.R;
import com.lanvaza.sdk.InputValidator;
import com.lanvaza.sdk.util.StringUtils;

/**
 * 修改密码。页面实现。此为提交按钮的点击事件监听
 */
class ChangePasswordClickListener implements OnClickListener {
	final ChangePasswordFragment ui;

	ChangePasswordClickListener(ChangePasswordFragment host) {
		ui = host;
	}

	@Override
	public void onClick(View v) {
		EditText txtOld = (EditText) ui.findViewById(R.id.txtPwdOld);
		EditText txtNew = (EditText) ui.findViewById(R.id.txtPwdNew);
		EditText txtAgain = (EditText) ui.findViewById(R.id.txtPwdConfirm);
		String oldPwd = txtOld.getText().toString();
		String newPwd = txtNew.getText().toString();
		String confirmPwd = txtAgain.getText().toString();

		// The old password is only checked for emptiness. The new one goes through InputValidator,
		// and this listener shows no toast of its own when that check returns false.
		if (StringUtils.isEmpty(oldPwd)) {
			ui.showToast(R.string.old_password_is_empty);
			return;
		}

		if (InputValidator.checkPassword(ui.getActivity(), newPwd)) {
			if (confirmPwd.equals(newPwd)) {
				// The argument order matters because ChangePasswordTask reads params[0] as the old
				// password and params[1] as the new one.
				new ChangePasswordTask(ui, ui.getActivity()).execute(oldPwd, newPwd);
			} else {
				ui.showToast(R.string.two_passwords_are_inconsistent);
			}
		}
	}

}
